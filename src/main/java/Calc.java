import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it owns the calculator screen and shows it.
 */
public class Calc extends MIDlet
{
	// The calculator screen:
	MyCanvas canvas;

	public Calc()
	{
		canvas=new MyCanvas(this);
	}

	protected void startApp()
	{
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	// Ends the MIDlet, as the menu's Exit asks:
	public void quit()
	{
		destroyApp(true);
		notifyDestroyed();
	}
}
