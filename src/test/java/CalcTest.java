/*
 * Drives the calculator MIDlet inside a headless MicroEmulator and checks number entry,
 * arithmetic, formatting, error alerts and the menu. Before each test, start boots the MIDlet and
 * takes its canvas. The type method maps characters to key codes, feeds them straight to
 * keyPressed and reads back the operand being edited. Screen changes pass through the emulator's
 * event queue, so every look at the current screen goes through current, which waits for queued
 * work first. Menu choices and Back are delivered as command actions through the emulator's
 * display access.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the Calc MIDlet in MicroEmulator with no window and works it through its keys and menu.
 */
public class CalcTest
{
	Calc calc;
	MyCanvas canvas;

	@Before
	public void start() throws InterruptedException
	{
		// Set before the emulator starts so that AWT runs without a window.
		System.setProperty("java.awt.headless","true");
		// Each test starts the MIDlet anew, as the phone does, so no state is carried over.
		Headless.main(new String[]{"--rms","memory","--appclassloader","system","Calc"});
		// The cast holds because the emulator was started with Calc as the MIDlet class.
		calc=(Calc)MIDletBridge.getCurrentMIDlet();
		// Read through current so that the setCurrent made by startApp has taken effect.
		canvas=(MyCanvas)current();
	}

	// The emulator shows a screen from its event queue: a marker put behind it waits for that.
	Displayable current() throws InterruptedException
	{
		CountDownLatch shown=new CountDownLatch(1);
		Display.getDisplay(calc).callSerially(shown::countDown);
		// The ten-second limit turns a stuck queue into a failed assertion rather than a hung
		// test.
		assertTrue(shown.await(10,TimeUnit.SECONDS));
		return Display.getDisplay(calc).getCurrent();
	}

	DisplayAccess displayAccess()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	// Phone keys: digits, '*' and '#' as they are; + - x / = and r (backspace) on their own keys.
	String type(String keys) throws InterruptedException
	{
		for(int i=0;i<keys.length();i++)
		{
			char c=keys.charAt(i);
			// Any other character is sent as its own char code, which is the standard MIDP key
			// code for digits, '*' and '#'.
			int code=c;
			switch(c)
			{
				case '+': code=MyCanvas.KEY_PHONEBOOK; break;
				case '-': code=MyCanvas.KEY_SOFT1; break;
				case 'x': code=MyCanvas.KEY_NAVI_UP; break;
				case '/': code=MyCanvas.KEY_NAVI_DOWN; break;
				case '=': code=MyCanvas.KEY_START; break;
				case 'r': code=MyCanvas.KEY_ON_OFF; break;
			}
			// The call runs on the test thread, outside the event queue, so the canvas state is
			// updated when it returns.
			canvas.keyPressed(code);
		}
		// mode picks the operand being edited: 0 before an operator and 1 after it, as entry
		// checks.
		return canvas.operands[canvas.mode].toString();
	}

	// Starts anew, types the keys and gives the title of the alert they end in.
	String alertAfter(String keys) throws InterruptedException
	{
		// Restarting lets one test check several error cases, each from the starting zero.
		start();
		type(keys);
		return ((Alert)current()).getTitle();
	}

	void select(int index) throws InterruptedException
	{
		List menu=(List)current();
		menu.setSelectedIndex(index,true);
		// SELECT_COMMAND is delivered after the index is set, so the menu's handler sees the
		// chosen item.
		displayAccess().commandAction(List.SELECT_COMMAND,menu);
	}

	void back() throws InterruptedException
	{
		// The label check fails the test if Back is no longer the screen's first command.
		CommandUI back=(CommandUI)displayAccess().getCurrentUI().getCommandsUI().elementAt(0);
		assertEquals("Back",back.getCommand().getLabel());
		displayAccess().commandAction(back.getCommand(),current());
	}

	@Test
	public void startShowsZero() throws InterruptedException
	{
		assertSame(calc.canvas,canvas);
		assertEquals("0",canvas.operands[0].toString());
		assertEquals(0,canvas.mode);
	}

	@Test
	public void entry() throws InterruptedException
	{
		// The first '*' places the point and a second opens the exponent; '#' flips the exponent's
		// sign while it is open, and each 'r' removes one character.
		assertEquals("12.5",type("12*5"));
		assertEquals("12.5e+0",type("*"));
		assertEquals("12.5e+3",type("3"));
		assertEquals("12.5e-3",type("#"));
		assertEquals("12.5e-0",type("r"));
		assertEquals("12.5",type("r"));
		assertEquals("-12.5",type("#"));
		assertEquals("-12",type("rr"));
		assertEquals("0",type("rr"));
		// Backspace right after an operator cancels it.
		assertEquals("0",type("5x"));
		assertEquals(1,canvas.mode);
		assertEquals("56",type("r6"));
		assertEquals(0,canvas.mode);
		assertEquals("56",type("="));
	}

	@Test
	public void arithmetic() throws InterruptedException
	{
		// No precedence: 2+3 gives 5 when x is typed, then x4 gives 20.
		assertEquals("20",type("2+3x4="));
		assertEquals("1",type("r9-4/5="));
		// The divisor is 3.5, so 1-3.5 gives -2.5.
		assertEquals("-2.5",type("r1-3*5="));
	}

	@Test
	public void errorsShowAlerts() throws InterruptedException
	{
		type("1/0=");
		assertEquals("Error!",((Alert)current()).getTitle());
		// The failed division leaves both operands in place.
		assertEquals("1",canvas.operands[0].toString());
		assertEquals("0",canvas.operands[1].toString());
		assertEquals("Overflow!",alertAfter("99**99x99**99="));
	}

	@Test
	public void menuBackToCalc() throws InterruptedException
	{
		type("7+8");
		// The fourth soft key opens the menu.
		canvas.keyPressed(MyCanvas.KEY_SOFT4);
		assertTrue(current() instanceof CalcMenu);
		select(CalcMenu.BACK_TO_CALC);
		assertSame(canvas,current());
		// The pending 7+8 survives the trip through the menu.
		assertEquals("15",type("="));
	}

	@Test
	public void helpAndAbout() throws InterruptedException
	{
		canvas.keyPressed(MyCanvas.KEY_SOFT4);
		Displayable menu=current();
		select(CalcMenu.HELP);
		assertEquals("Help",current().getTitle());
		assertTrue(((StringItem)((Form)current()).get(0)).getText().indexOf("Call key")>=0);
		back();
		assertSame(menu,current());
		select(CalcMenu.ABOUT);
		assertEquals("About",current().getTitle());
		assertTrue(((StringItem)((Form)current()).get(0)).getText().indexOf("version 1.0")>=0);
		back();
		assertSame(menu,current());
	}

	@Test
	public void exit() throws InterruptedException
	{
		canvas.keyPressed(MyCanvas.KEY_SOFT4);
		select(CalcMenu.EXIT);
		assertNotSame(calc,MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void signKeyOnResult() throws InterruptedException
	{
		assertEquals("-6",type("2-8="));
		// '#' flips a result, and the next operation uses the flipped value: -6 becomes 6, then
		// 6+1 is 7.
		assertEquals("6",type("#"));
		assertEquals("7",type("+1="));
		assertEquals("-6",type("r2x3=#"));
		assertEquals("-5",type("+1="));
	}

	@Test
	public void equalsAfterResult() throws InterruptedException
	{
		assertEquals("3",type("6/2="));
		assertEquals("4",type("4="));
		assertSame(canvas,current());
		// A second '=' keeps the result rather than repeating x3.
		assertEquals("6",type("r2x3=="));
		assertEquals("20",type("r2+3=x4="));
	}

	@Test
	public void tinyResults() throws InterruptedException
	{
		assertEquals("1.e-70",type("1**70#x1="));
		assertEquals("1.e-198",type("r1**99#/1**99="));
	}

	/**
	 * Builds mantissa × 10^exponent directly; GetString must succeed before toString gives the
	 * text.
	 */
	String format(long mantissa,int exponent)
	{
		FloatNumber n=new FloatNumber();
		n.mantissa1=mantissa;
		n.exponent1=exponent;
		assertTrue(n.GetString());
		return n.toString();
	}

	@Test
	public void formatting()
	{
		assertEquals("1234567890",format(1234567890,0));
		// Ten digits still print plainly; eleven switch to scientific form.
		assertEquals("1.234567890e+10",format(12345678901L,0));
		assertEquals("-1.2e+11",format(-12,10));
		// 1500 × 10^-2 prints as 15, with no trailing zeros.
		assertEquals("15",format(1500,-2));
		assertEquals("-12.34",format(-1234,-2));
		assertEquals("123456789.012",format(1234567890123L,-4));
		assertEquals("2.5",format(250,-2));
		assertEquals("0.005",format(5,-3));
		assertEquals("0.00000000001",format(1,-11));
		// 10^-11 still prints in fixed form, but 10^-12 switches to scientific.
		assertEquals("1.e-12",format(1,-12));
	}

	@Test
	public void addWithLargeExponentGap() throws InterruptedException
	{
		assertEquals("100001",type("1**5+1="));
		// At a gap of twenty powers of ten the added 1 is lost.
		assertEquals("1.000000000e+20",type("r1**20+1="));
		assertEquals("1.e+40",type("r1**40+1="));
	}

	@Test
	public void overflowAndUnderflow() throws InterruptedException
	{
		// 1e99 × 1e99 × 1e9 is 1e207.
		assertEquals("Overflow!",alertAfter("1**99x1**99x1**9="));
		assertEquals("Underflow!",alertAfter("1**99#x1**99#x1**9#="));
		assertEquals("Overflow!",alertAfter("1**99x1**99/1**9#="));
		assertEquals("Underflow!",alertAfter("1**99#x1**99#/1**9="));
	}

	@Test
	public void longDivision() throws InterruptedException
	{
		assertEquals("0.125",type("1/8="));
		// One third is cut to ten significant digits.
		assertEquals("3.333333333e-1",type("r1/3="));
		// The divisor is typed as 0.5 and negated, so 2 / -0.5 gives -4 and the leading 0 raises
		// no error.
		assertEquals("-4",type("r2/0*5#="));
	}
}
