import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Calculator screen. operands[0] holds the first operand and every result, operands[1] the second;
 * mode indexes the operand being typed.
 */
class MyCanvas extends Canvas
{

//Ссылка на основной класс:
public Calc parent;

//Массив слагаемых и результат(в 0 элементе)
FloatNumber[] operands;

//Текущий режим:
//	0: набор первого слагаемого
//	1: набор второго (основной режим)
int mode;

//Текущая операция:
char operation;

//Пиктограммы:
Image img;

//Функциональные клавиши:
static final int KEY_SOFT1=-1;  	//Левая клавиша
/**
 * Soft, navigation and call keys have negative device key codes, apart from the digit, '*' and '#'
 * codes.
 */
static final int KEY_SOFT4=-4;  	//Правая клавиша
static final int KEY_NAVI_UP=-59;   //Скролл вверх
static final int KEY_NAVI_DOWN=-60; //Скролл вниз
static final int KEY_PHONEBOOK=-5; //Телефонная книга
static final int KEY_START=-11; 	//Зеленая клавиша
static final int KEY_ON_OFF=-12; 	//Красная клавиша


protected MyCanvas(Calc calc)
{
	parent=calc;
	operands=new FloatNumber[2];
	operands[0]=new FloatNumber();
	operands[1]=new FloatNumber();
	mode=0;
	operation=' ';
	try
		{img=Image.createImage("Calc_screen.png");	}
	catch (IOException e) {};

}

//Функция отображения формы:
public void paint(Graphics g)
{
	//Закрашиваем область под пиктограммами начальным цветом:
	g.setColor(0xFFFFFF);
	g.fillRect(0,0,getWidth(),getHeight());
	//Устанавливаем черный цвет пера начальным для наших надписей:
	g.setColor(0);
	//Устанавливаем моноширинный шрифт для наших надписей:
	g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
	//Пишем набираемое новое слагаемое
	g.drawString(operands[0].toString(),g.getFont().charWidth(operation),0,Graphics.TOP|Graphics.LEFT
			);

	// The operation sign goes in the left column, one character wide, that both lines leave free;
	// the monospace font keeps the lines aligned.
	if(mode==1)
	{
		//Пишем набираемое (или результат) второе слагаемое
		g.drawString(operands[1].toString(),g.getFont().charWidth(operation),g.getFont().getHeight(),Graphics.TOP|Graphics.LEFT
				);
		//Пишем действие между ними
		g.drawChar(operation,0,g.getFont().getHeight()+2,Graphics.BASELINE|Graphics.LEFT
				);
	}

	//Вывод клавиатуры клавиатура(пиктограмма)
	g.drawImage(img,getWidth(),getHeight(),Graphics.BOTTOM|Graphics.RIGHT
			);
	}

//Функция обработки нажатых клавиш:
protected void keyPressed(int keyCode)
{
	switch (keyCode)
	{
		case KEY_SOFT1: processChar('-'); break;
		case KEY_SOFT4:
			CalcMenu calcMenu=new CalcMenu(this);
			Display.getDisplay(parent).setCurrent(calcMenu);//вызов диспетчера и установка текущего возвращаемого значения
			break;
		case KEY_ON_OFF: processChar('r'); break;
		case KEY_PHONEBOOK: processChar('+'); break;
		case KEY_START: processChar('='); break;
		case KEY_NAVI_DOWN: processChar('/'); break;
		case KEY_NAVI_UP: processChar('x'); break;
		case ('*'): processChar('.'); break;
		case ('#'): processChar('u'); break;
		// MIDP digit key codes equal the character codes of '0'..'9', so the cast gives the digit.
		case Canvas.KEY_NUM0:	//коды символов цифр
		case Canvas.KEY_NUM1:	//=0x0030...0x0039
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM3:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM7:
		case Canvas.KEY_NUM8:
		case Canvas.KEY_NUM9: processChar((char)keyCode); break;
		// Any other key acts as backspace.
		default: processChar('r');
	} //switch
} //keyPressed

//Функция обработки нажатых клавиш:
protected void processChar(char key)
{
	switch (key)
	{
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			operands[mode].AddDigit(key);
			break;

		case '.': operands[mode].AddPoint();
			break;

		case '+':
		case '-':
		case 'x':
		case '/':
			// The first operator only moves to the second operand. Later ones first apply the
			// pending operation if the second operand was edited, so 2+3x4 is worked left to
			// right; otherwise the new operator replaces the old one.
			if (mode==0)
				mode=1;
			else
				if(operands[1].changed)
					if(!performOperation())	//при невозможности выполнения операции
					{						//показать сообщение
						//Создание экрана и запуск результата
						showAlert(operands[0].errorName, operands[0].errorMessage, 5000, AlertType.ERROR);
						// On failure the operator, mode and operands stay as they were and no
						// repaint is requested; the alert covers the screen.
						return;
					}
			operation=key;
			operands[1].Reset();
			break;

		case '=':
			if(!performOperation()) //при невозможности выполнения операции
			{						//показать сообщение
				showAlert(operands[0].errorName, operands[0].errorMessage, 5000, AlertType.ERROR);
				return;
			}
			operands[1].Reset();
			operation=' ';
			mode=0;
			break;

		case 'r':
			// With an operator chosen but nothing typed yet, backspace cancels the operator and
			// returns to the first operand.
			if (operands[1].changed||mode==0)
				operands[mode].Backspace();
			else
			{
				mode=0;
				operation=' ';
			}
			break;

		case 'u': operands[mode].Minus();
		} //switch
	repaint();
}

protected boolean performOperation()
{
	switch(operation)
	{
		case '+': return operands[0].Add(operands[1]);
		case '-': return operands[0].Sub(operands[1]);
		case 'x': return operands[0].Mult(operands[1]);
		case '/': return operands[0].Div(operands[1]);
	}
	// With no operation chosen, '=' keeps the first operand as it is.
	return true;
}

protected void showAlert(String errorName, String errorMessage, int time, AlertType type)
{
	Alert currentAlert = new Alert(errorName);
	// After the timeout, or when dismissed, the alert gives the screen back to this canvas.
	currentAlert.setTimeout(time);
	//Устанавливаем текст и иконку:
	currentAlert.setString(errorMessage);
	currentAlert.setType(type);
	//Запускаем на экране, явно указывая возвращаемую форму:
	//Получение доступа к диспетчеру:
	Display disp = Display.getDisplay(parent);
	//Вызов диспетчера и установка текущего возвращаемого значения:
	disp.setCurrent(currentAlert,this);
}

}
