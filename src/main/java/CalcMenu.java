import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * Main menu opened from the calculator. The index constants below must follow the order of items,
 * because commandAction dispatches on the selected position.
 */
public class CalcMenu extends List implements CommandListener
{
	//Ссылка п предка для запуска и взаимодействия с экранами:
	private MyCanvas parent;

	//Массив с названием пунктов главного меню:
	private static final String[] items = {"Back to Calc","Help","About","Exit"};

	//Указатели-выборы пунктов в главном меню:
	static final int BACK_TO_CALC=0;
	static final int HELP=1;
	static final int ABOUT=2;
	static final int EXIT=3;

	public CalcMenu(MyCanvas p)
	{
		// An implicit list passes a selection straight to commandAction with this list as the
		// source, so no command has to be added.
		super("Calc",List.IMPLICIT,items,null);
		parent=p;
		setCommandListener(this);
		}

	//Реализация обработчика главного меню:
	public void commandAction(Command c,Displayable d)
	{
		// Any other source is a Help or About form, whose only command is Back.
		if(d==this)  //Если мы в главном меню
		{
			int pos=getSelectedIndex();

			//По позиции курсора определяем выбранный пункт:
			if(pos==items.length-1)  //Если последний пункт (Exit)
						//Выйти из приложения
				parent.parent.quit();
			else
				switch(pos)
				{
				case HELP: showHelp();
						break;  //Выйти из switch
				case ABOUT: showAbout();
						break;  //Выйти из switch
				case EXIT: parent.parent.quit();
						break;  //Выйти из switch
				// Back to Calc lands here, as does any position not matched above.
				default: Display.getDisplay(parent.parent).setCurrent(parent);
						//Вернуться в калькулятор
				}  //switch
		}  //if

		else  //Иначе мы на каком-то дополнительном экране
			Display.getDisplay(parent.parent).setCurrent(this); //Вернуться в главное меню
		}

		//Изображение помощи на дополнительном экране
	protected void showHelp()
	{
		//Текст помощи:
		String text = "Operations keymap is displayed at the bottom of screen.\n0..9 - number`s digits.\n* - decimal point and exponent.\n# - sign of number.\nOn/Off/End key - backspace.\nPhonebook key - adding.\nLeft soft key - subtraction.\nScroll up - multiplication.\nScroll down - division.\nCall key -  operation result(=).\nRight soft key - menu.";

		//Создание экрана данных типа Form для отображения помощи:
		Form f=new Form("Help");
		f.append(text);
		// The form reports to this menu, so Back reaches the else branch of commandAction and
		// returns to the menu.
		f.addCommand(new Command("Back",Command.BACK,1));
		f.setCommandListener(this);
		Display.getDisplay(parent.parent).setCurrent(f);
	}  //showHelp()

	//Изображение информации о программе на доп.экране
	protected void showAbout()
	{
		//Текст для доп.экрана:
		String text = "FastCalc\nbasic version 1.0\nCopyright \u00a9 2003 Ivan Petrov\nwap.calc-vendor.example\nwww.calc-vendor.example";

		//Создание экрана данных типа Form:
		Form f=new Form("About");
		f.append(text);
		f.addCommand(new Command("Back",Command.BACK,1));
		f.setCommandListener(this);
		Display.getDisplay(parent.parent).setCurrent(f);
	} //showAbout()
}
