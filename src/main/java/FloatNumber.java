/**
 * A calculator operand kept two ways: the typed or shown text in string, and the value
 * mantissa*10^exponent parsed from it. Operation results go to mantissa1/exponent1 and are then
 * formatted back into string.
 */
class FloatNumber
{

	//Константы для контроля диапазона ввода и отображения числа:
	static final int maxMantissa=10;	//Максимально возможная мантисса
	/**
	 * At most 10 mantissa digits and 2 exponent digits can be typed; results whose exponent passes
	 * 199 either way are refused.
	 */
	static final int maxExp=2;  //Максимально возможная степень
	static final int maxExpValue=199; //Максимально возможное значение степени
	/**
	 * A plain decimal result is cut to 12 digits.
	 */
	static int maxMantissa2=12; //Максимально возможная мантисса для отображения

	//Флаг режима ввода:
	public boolean entering=true;
	//Флаг изменения числа:
	public boolean changed=false;
	
	//Строковое представление вводимого числа:
	StringBuffer string;

	//Флаг присутствия десятичной запятой в числе при вводе:
	boolean pointPresent=false;

	//Знак мантиссы численного значения вводимого числа:
	boolean positive=true;

	//Количество разрядов мантиссы в вводимом числе:
	int mantissaDigits=0;

	//Количество разрядов степени в вводимом числе:
	int expDigits=0;

	//Знак степени вводимого числа:
	boolean positiveExp=true;

	//Мантисса введенного числа (десятичное число с целочисленной мантиссой):
	long mantissa;
	//Cтепень числа (десятичное число с целочисленной мантиссой):
	int exponent;
	//Мантисса и степень результата выполнения операции:
	long mantissa1;
	int exponent1;
	//Вспомогательная строка для последующего преобразования в числовой вид:
	StringBuffer tmpString;
	
	public String errorName;
	public String errorMessage;

	protected FloatNumber()
	{
		string=new StringBuffer("0");
		tmpString=new StringBuffer();
	}

	//Извлечение числа из строки (представление в виде мантисса-степень):
	protected void GetNumbers()
	{
		// Parses only once per entry; afterwards mantissa and exponent hold the parsed or computed
		// value, and a second call leaves them as they are.
		if (!entering) return;
		entering=false;
		if (!pointPresent)
			{mantissa=Long.parseLong(string.toString());
			exponent=0;}
		else
			if(expDigits==0)
			{
				int index=string.toString().indexOf('.');
				// Example: "12.34" has the point at 2 of 5 characters, giving exponent -2 and
				// mantissa 1234.
				exponent=-(string.length()-index-1);
				tmpString.setLength(0);
				tmpString.append(string.toString().substring(0,index));
				tmpString.append(string.toString().substring(
							index+1,string.length()));
				mantissa=Long.parseLong(tmpString.toString());
			}
			else
			{
				int index1=string.toString().indexOf('.');
				int index2=string.toString().indexOf('e');
				// Typed text reads like "1.25e+3"; the '+' is skipped before parsing, a '-' is
				// kept. The digits after the point move into the exponent: mantissa 125, exponent
				// 3-2=1.
				if(positiveExp)
					exponent=Integer.parseInt(string.toString().substring(
							index2+2,string.length()));
				else
					exponent=Integer.parseInt(string.toString().substring(
							index2+1,string.length()));
				exponent-=(index2-index1-1);
				tmpString.setLength(0);
				tmpString.append(string.toString().substring(0,index1));
				tmpString.append(string.toString().substring(
							index1+1,index2));
				mantissa=Long.parseLong(tmpString.toString());
			}
	}
	
	//Формирование строки из числа (представление в виде мантисса-степень):
	protected boolean GetString()
	{
		// A zero result returns to the entry state showing "0", which the next GetNumbers parses
		// again.
		if(mantissa1==0)
		{
			Reset();
			return true;
		}

		if (exponent1>=0) //если степень >= 0, то дописываем нули в мантиссу
		{
			tmpString.setLength(0);
			tmpString.append(mantissa1);
			int l=tmpString.length();
			if(mantissa1<0) l--;
			// Example: mantissa1 12 with exponent1 3 gives "12000"; more than 10 digits switches
			// to exponential form.
			if(l+exponent1>maxMantissa) return GetExpString();
			string.setLength(0);
			string.append(mantissa1);
			for(int i=0;i<exponent1;i++)
				string.append('0');
		}
		else //если степень < 0, то выносим нули из мантиссы в степень
		{
			long k=1;
			for(int i=0;i<-exponent1;i++)
				k*=10;
			// The value is whole, e.g. 1500 with exponent -2 gives "15". From 10^19 on k overflows,
			// and no long mantissa is a multiple of such a power.
			if(-exponent1<19&&mantissa1%k==0) //если степень полностью убирается
			{
				tmpString.setLength(0);
				tmpString.append(mantissa1/k);
				int d=tmpString.length();
				if(mantissa1<0) d--;
				if(d>maxMantissa) return GetExpString();
				string.setLength(0);
				string.append(mantissa1/k);
			}
			else	//если степень вынесена не полностью
			{
				tmpString.setLength(0);
				tmpString.append(mantissa1);
				int d=tmpString.length();
				if(mantissa1<0) d--;
				// Exponential form when more than 9 integer digits would show, or when a value
				// below 1 would need more than 11 places after the point.
				if(d+exponent1>maxMantissa-1||	//нецелое число
					(d>exponent1&&-exponent1>maxMantissa2-1&&d-1<-exponent1)
					)		//малые числа
					return GetExpString();
				else
				{
					string.setLength(0);
					string.append(mantissa1);
					// With an integer digit, 1234 with exponent -2 becomes "12.34"; without one,
					// zeros are padded, so 5 with exponent -3 becomes "0.005".
					if(d>=1-exponent1)
					{
						string.insert(string.length()+exponent1,'.');
						if(d>maxMantissa2)
							string.delete(string.length()-(d-maxMantissa2),string.length());
					}
					else
					{
						int pos=0;
						if(mantissa1<0) pos=1;
						for(int i=0;i<(-exponent1-d);i++)
							string.insert(pos,'0');
						string.insert(pos,"0.");
					}
					// Trailing zeros after the point are dropped.
					while(string.charAt(string.length()-1)=='0')
					{
						string.deleteCharAt(string.length()-1);
						mantissaDigits--;
					}
				}
			}
		}
		// Keeping the value lets the result serve as the next operand without parsing the text.
		mantissa=mantissa1;
		exponent=exponent1;
		return true;
		
	}
	
	/**
	 * Formats mantissa1*10^exponent1 as one digit, point, up to 9 more digits and a signed
	 * exponent. Example: 123456789012 with exponent 5 has 12 digits, so the shown exponent is
	 * 5+11=16 and the text is "1.234567890e+16".
	 */
	protected boolean GetExpString()
	{
		tmpString.setLength(0);
		tmpString.append(mantissa1);
		int d=tmpString.length();
		if(mantissa1<0) d--;		//d - разрядность мантиссы
		// The range check uses the exponent of the leading digit, in both directions.
		if(Math.abs(exponent1+d-1)>maxExpValue)	// Переполнение степени!
		{
			errorName=new String("Overflow!");
			errorMessage=new String("Result too big! Cannot perform operation.");
			return false;
		}
		string.setLength(0);
		string.append(mantissa1);
		if(d>maxMantissa) string.delete(string.length()-(d-maxMantissa),string.length());
		// A negative mantissa puts the point after the sign and first digit.
		if(mantissa1>=0)
			string.insert(1,'.');
		else
			string.insert(2,'.');
		string.append('e');
		// The '+' is written explicitly to match the entry layout, which always has a sign after
		// 'e'.
		if((exponent1+d-1)>=0) string.append('+');
		string.append(exponent1+d-1);
		mantissa=mantissa1;
		exponent=exponent1;
		return true;
	}

	public String toString()
		{return string.toString();}

	//Функция ввода цифр 0..9:
	public void AddDigit(char c)
	{
		changed=true;
		// A digit typed over a result starts a new number.
		if (!entering) Reset();
		if (c=='0')	//Нажали 0
		{
			if (expDigits==0)	//если мантисса
				{
				// A lone 0 or -0 gets no further zeros, so leading zeros are never stored.
				if ((!string.toString().equals("0"))&&(!string.toString().equals("-0"))
					&&(mantissaDigits<maxMantissa))
					{
					string.append("0");
					mantissaDigits++;
					}
				}
			else
				if ((expDigits!=1||string.charAt(string.length()-1)!='0')&&(expDigits<maxExp))
				{
					string.append("0");
					expDigits++;
				}
		}
		else
		{	//Нажали 1-9
			if (expDigits==0)
			{
				//Если был не 0, дописываем цифру при отсутствии переполнения разрядов:
				if ((!string.toString().equals("0"))&&(!string.toString().equals("-0")))
				{
					if(mantissaDigits<maxMantissa)
					{
						string.append(c);
						mantissaDigits++;
					}
				}
				else	//Если был 0, заменяем его цифрой
					if (positive)
					{								
						// The lone 0 is replaced by the digit, at index 1 when a minus sign is in
						// front.
						string.setCharAt(0,c);
						mantissaDigits++;
					}
					else
					{
					string.setCharAt(1,c);
					mantissaDigits++;
					}
			}
			else
				if(expDigits==1&&string.charAt(string.length()-1)=='0')
					string.setCharAt(string.length()-1,c);
				else
					if(expDigits<maxExp)
					{
						string.append(c);
						expDigits++;
					}
		}
	}

	//Функция изменения знака числа:
	public void Minus()
	{
		changed=true;
		// A result changes the sign of its value too; its text may already start with '-'.
		if (!entering)
		{
			mantissa=-mantissa;
			positive=string.charAt(0)!='-';
		}
		// While an exponent is being typed the sign key flips the exponent sign, which sits right
		// after 'e', before the exponent digits.
		if (expDigits!=0&&entering)	// value is ****e+**
			if (positiveExp)
			{
				positiveExp=false;
				string.setCharAt(string.length()-1-expDigits,'-');
			}
			else
			{
				positiveExp=true;
				string.setCharAt(string.length()-1-expDigits,'+');
			}
		else if (positive)
			{
			positive=false;
			string.insert(0,'-');
			}
			else
			{
			positive=true;
			string.delete(0,1);
			}
	}

	//Функция ввода десятичной запятой:
	public void AddPoint()
	{
		changed=true;
		if (!entering)
			Reset();
		
		// The first press adds the point; a second one, before any exponent, starts the exponent
		// as "e+0" with a placeholder digit. Further presses do nothing.
		if (!pointPresent)
		{
			string.append('.');
			pointPresent=true;
		}
		else
			if(expDigits==0)
				{
					string.append("e+0");
					expDigits=1;
					positiveExp=true;
				}
	}

	//Функция удаления одного разряда с конца строки:
	public void Backspace()
	{
		// Backspace on a result clears it.
		if (!entering)
			Reset();
		else
			if(expDigits==0)
			{
				if (!string.toString().equals("0"))
					if (string.length()==1||(string.length()==2&&string.charAt(0)=='-'))
					{
						string.setLength(1);
						string.setCharAt(0,'0');
						positive=true;
						mantissaDigits=0;
					}
					else
						if (string.charAt(string.length()-1)=='.')
						{
							string.delete(string.length()-1,string.length());
							pointPresent=false;
						}
						else	//Num is [-]*..*
						{
							string.delete(string.length()-1,string.length());
							mantissaDigits--;
						}
			}
			else
				if(expDigits==1&&string.charAt(string.length()-1)=='0')
				{
					// Removing the placeholder deletes the whole "e+0" and returns to mantissa
					// entry; a single real exponent digit turns back into the placeholder.
					string.delete(string.length()-3,string.length());
					expDigits=0;
				}
				else
					if(expDigits==1)
						string.setCharAt(string.length()-1,'0');
					else
					{
						string.delete(string.length()-1,string.length());
						expDigits--;
					}
	}

	//Функция сброса калькулятора и установки фонового значения 0:
	public void Reset()
	{
		string.setLength(1);
		string.setCharAt(0,'0');
		pointPresent=false;
		positive=true;
		mantissaDigits=0;
		expDigits=0;
		positiveExp=true;
		entering=true;
		changed=false;
	}

	//Функция сложения двух чисел. Результат - в строку 0.
	public boolean Add(FloatNumber arg)
	{
		changed=true;
		GetNumbers();
		arg.GetNumbers();
		long m1,m2;
		int e1,e2;

		// The result goes into this number. The operand with the larger exponent is scaled down to
		// the other's exponent, e.g. 5e3 + 7 becomes 5000 + 7 with exponent 0.
		if (exponent>arg.exponent)
			{
			m1=mantissa;
			m2=arg.mantissa;
			e1=exponent;
			e2=arg.exponent;}
		else
			{
			m1=arg.mantissa;
			m2=mantissa;
			e1=arg.exponent;
			e2=exponent;}

		//Согласование порядков до возможного:
		long k1,k2;
		int i;
		int e;
		// 10^18 is the largest power of ten a long holds. For gaps of 19 to 37 the smaller operand
		// loses low digits instead; from 38 on it is ignored.
		if (e1-e2<=18 )	//если разность степеней <= 18
		{
			k1=1;
			for(i=0;i<e1-e2;i++)
				k1*=10;		//k1=10^ ('разность степеней')
			e=e2;
			k2=1;
		}	//если разность степеней лежит между 19 и 37
		else
			if (e1-e2<38)
			{
				k1=1000000000000000000L;
				k2=1;
				for(i=0;i<e1-18-e2;i++)
					k2*=10;		//деление на 10^('разность степеней'-18)
				e=e1-18;
			}	//если разность степеней >=38  ignor mantissa2
			else
			{
				mantissa1=m1;
				exponent1=e1;
				return GetString();
			}	//end else

				//уменьшение множителя k1 во избежание переполнения
		while ((Long.MAX_VALUE/k1)<Math.abs(m1))
			{k1/=10;k2*=10;e++;}

		// The loop above moves factors of ten from scaling m1 to cutting m2 until m1*k1 fits in a
		// long.
		m1*=k1;
		m2/=k2;
		// Overflow of the sum is tested before adding; if it would overflow, both are cut by one
		// digit and the exponent raised.
		if ((m1>0 && m2<=Long.MAX_VALUE-m1)
			||(m1<=0 && m2>=Long.MIN_VALUE-m1 ))
		{
			mantissa1=m1+m2;
			exponent1=e;
			return GetString();
		}
		else
		{
			if(e+1>maxExpValue)	// Переполнение степени!
			{
				errorName=new String("Overflow!");
				errorMessage=new String("Result too big! Cannot perform operation.");
				return false;
			}
			mantissa1=m1/10+m2/10;
			exponent1=e+1;
			return GetString();
		}
	}

	//Функция вычитания двух чисел. Результат - в строке 0.
	public boolean Sub(FloatNumber arg)
	{
		//Вычитание аналогично сложению, только меняется знак у второго числа:
		arg.GetNumbers();
		// GetNumbers has already marked arg as parsed, so Add does not reparse it and the negation
		// stands. arg keeps the negated value afterwards.
		arg.mantissa=-arg.mantissa;
		return Add(arg);
	}

	//Функция умножения двух чисел. Результат - в строку 0.
	public boolean Mult(FloatNumber arg)
	{	
		changed=true;
		GetNumbers();
		arg.GetNumbers();
		// A zero factor gives 0 at once; the overflow test below also divides by m1.
		if (mantissa==0||arg.mantissa==0)
		{
			Reset();
			return true;
		}

		long m1,m2;
		int e1,e2;

		m1=mantissa;
		m2=arg.mantissa;
		e1=exponent;
		e2=arg.exponent;
		//Уменьшение большего из множителей во избежание переполнения:
		while (Math.abs(m2)>Math.abs(Long.MAX_VALUE/m1))
		{
			// Drops digits from the larger factor, raising its exponent, until the product fits in
			// a long.
			if (Math.abs(m1)>Math.abs(m2))
				{
				m1/=10;
				e1++;
				}
			else
				{
				m2/=10;
				e2++;
				}
		} //while

		// The exponent is checked before multiplying; GetString may still choose exponential form.
		if(e1+e2>maxExpValue)
		{
			errorName=new String("Overflow!");
			errorMessage=new String("Result too big! Cannot perform operation.");
			return false;
		}

		else
			if(e1+e2<-maxExpValue)	// Исчезновение порядка
			{
				errorName=new String("Underflow!");
				errorMessage=new String("Result too small! Cannot perform operation.");
				return false;
			}
			else
			{
				mantissa1=m1*m2;
				exponent1=e1+e2;
				return GetString();
			}
	}

	//Функция деления двух чисел. Результат - в строке 0.
	public boolean Div(FloatNumber arg)
	{
		changed=true;
		GetNumbers();
		arg.GetNumbers();
		// Division by zero is reported first, even for 0/0.
		if (arg.mantissa==0)
		{
			errorName=new String("Error!");
			errorMessage=new String("Division by zero! Cannot perform operation.");
			return false;
		}

		if (mantissa==0)
		{
			Reset();
			return true;
		}

		long m1,m2,remainder,result;
		int e1,e2;

		m1=mantissa;
		m2=arg.mantissa;
		e1=exponent;
		e2=arg.exponent;
		remainder=m1;
		result=0;

		// Long division one decimal digit at a time: each round adds remainder/m2 to result, then
		// scales both by 10 and lowers e1, until the remainder is 0 or result cannot grow tenfold.
		// Example: 1/4 gives 0, 2, then 25 with e1=-2, that is 0.25.
		while (true)
		{
			result+=remainder/m2;
			if(result!=0&&Math.abs(Long.MAX_VALUE/result)<10)
				break;
			remainder%=m2;
			if(remainder==0)
				break;
			if(Math.abs(Long.MAX_VALUE/remainder)<10)
				continue;
			if(result!=0&&Math.abs(Long.MAX_VALUE/result)<10)
				break;
			remainder*=10;
			result*=10;
			e1--;
		}

		if(e1-e2>maxExpValue)
		{
			errorName=new String("Overflow!");
			errorMessage=new String("Result too big! Cannot perform operation.");
			return false;
		}
		else
			if(e1-e2<-maxExpValue)	// Исчезновение порядка
			{
				errorName=new String("Underflow!");
				errorMessage=new String("Result too small! Cannot perform operation.");
				return false;
			}
			else
			{
				mantissa1=result;
				exponent1=e1-e2;
				return GetString();

			}
	}
}
