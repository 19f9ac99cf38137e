/**
 * Evaluates an integer arithmetic expression given as characters. evaluate first turns digits into
 * numbers, and operator and bracket characters into reserved codes, in a token array. It then
 * repeatedly takes one bracketed group, or the whole array once no group remains, and applies that
 * group's operators in precedence order. Each result is written over the right operand's slot and
 * the used slots are cleared. consumeGroup sets the scope that findOperator searches and
 * resetScope widens it to the whole array, so each search depends on whichever of these ran last.
 */
public final class ExpressionEvaluator
{
	private int pos = 0;
	private char[] chars;
	private int[] codes;
	private int scope = 0;

	// Operators and brackets are stored as codes just above Integer.MIN_VALUE;
	// slots that have been consumed are set to Integer.MIN_VALUE.
	public final int evaluate(char[] input)
	{
		this.pos = 0;
		this.chars = new char[input.length];
		System.arraycopy(input, 0, this.chars, 0, input.length);
		int count = 0;
		// The token buffer has 100 slots, so a longer expression throws
		// ArrayIndexOutOfBoundsException.
		int[] temp = new int[100];
		int code;
		while (this.pos < this.chars.length)
		{
			// Characters that are not digits, operators or brackets, such as spaces or letters,
			// produce no token and are skipped.
			if (!isDigit(this.chars[this.pos]))
			{
				switch (code = this.chars[this.pos])
				{
				case '+':
				case '-':
				case '*':
				case '/':
				case '%':
				case '^':
				case '~':
					count++;
					switch (this.chars[this.pos])
					{
					case '+':
						code = -2147483647;
						break;
					case '-':
						code = -2147483646;
						break;
					case '*':
						code = -2147483645;
						break;
					case '/':
						code = -2147483644;
						break;
					case '%':
						code = -2147483643;
						break;
					case '^':
						code = -2147483642;
						break;
					case '~':
						code = -2147483640;
						break;
					default:
						code = Integer.MIN_VALUE;
						break;
					}
					temp[(count - 1)] = code;
					break;
				}
				switch (code = this.chars[this.pos])
				{
				case '(':
				// Full-width and CJK bracket forms map to the same codes as their ASCII
				// counterparts.
				case '（':
				case ')':
				case '）':
				case '[':
				case '【':
				case ']':
				case '】':
				case '{':
				case '｛':
				case '}':
				case '｝':
					count++;
					switch (this.chars[this.pos])
					{
					case '(':
					case '（':
						code = -2147483632;
						break;
					case ')':
					case '）':
						code = -2147483631;
						break;
					case '[':
					case '【':
						code = -2147483630;
						break;
					case ']':
					case '】':
						code = -2147483629;
						break;
					case '{':
					case '｛':
						code = -2147483628;
						break;
					case '}':
					case '｝':
						code = -2147483627;
						break;
					default:
						code = Integer.MIN_VALUE;
						break;
					}
					temp[(count - 1)] = code;
					break;
				}
			}
			else
			{
				count++;
				int number = 0;
				while ((this.pos < this.chars.length) && (isDigit(this.chars[this.pos])))
				{
					// Digits accumulate in base 10 with no overflow check; 12 reads as 1*10 + 2.
					number = number * 10 + (this.chars[this.pos] - '0');
					this.pos += 1;
				}
				// Steps back one so the shared pos += 1 below lands on the first character after
				// the number.
				this.pos -= 1;
				temp[(count - 1)] = number;
			}
			this.pos += 1;
		}
		this.codes = new int[count];
		System.arraycopy(temp, 0, this.codes, 0, count);
		int index = 0;
		int position = 0;
		int result = 0;
		do
		{
			int left = 0;
			int op = 0;

			// All parentheses are resolved before square brackets, and those before braces,
			// regardless of nesting. Within one kind the last opening bracket is taken, which is
			// an innermost one.
			if ((index = consumeGroup(-2147483632, -2147483631)) != -1) left = index;
			else if ((index = consumeGroup(-2147483630, -2147483629)) != -1) left = index;
			else if ((index = consumeGroup(-2147483628, -2147483627)) != -1) left = index; else {
				resetScope();
			}
			// When no bracket remains, left is 0 and the scope spans the whole array.
			index = left;
			while (findOperator(index) != -1)
			{
				op = findOperator(index);
				// Scans left past cleared slots for the left operand; if none exists, left ends at
				// -1.
				int i = op - 1;
				if (i >= 0)
					do
					{
						if (this.codes[i] != Integer.MIN_VALUE) {
							left = i;
							break;
						}
					}

					while (--i >= 0);

				left = i;

				i = op;
				// Scans right for the right operand; if none exists, position ends at
				// codes.length.
				for (i++; i < this.codes.length; i++)
					if (this.codes[i] != Integer.MIN_VALUE) {
						position = i;
						break;
					}

				position = i;

				// A missing right operand, or a missing left operand for any operator other than
				// minus or ~, makes the whole expression evaluate to 0.
				if ((((left < 0) && (this.codes[op] != -2147483646) && (this.codes[op] != -2147483640)) || (position >= this.codes.length)) != false) {
					return 0;
				}
				int number = 0;
				switch (this.codes[op])
				{
				case -2147483647:
					number = this.codes[left] + this.codes[position];
					break;
				case -2147483646:
					// When the left slot holds a number this is subtraction. When it holds an
					// operator or bracket code, or is absent, the minus negates the right operand.
					// left is then advanced so that the token before the minus is not cleared.
					if ((left >= 0) && ((this.codes[left] < Integer.MIN_VALUE) || (this.codes[left] > -2147483627)))
						number = this.codes[left] - this.codes[position];
					else {
						number = 0 - this.codes[position];
						left++;
					}
					break;
				case -2147483645:
					number = this.codes[left] * this.codes[position];
					break;
				case -2147483644:
					// Integer division truncates toward zero, and a zero divisor throws
					// ArithmeticException.
					number = this.codes[left] / this.codes[position];
					break;
				case -2147483643:
					number = this.codes[left] % this.codes[position];
					break;
				case -2147483642:
					// Power is repeated multiplication: 2^3 gives 8, and an exponent of zero or
					// below gives 1.
					int x = this.codes[left];
					int e = this.codes[position];
					number = 1;
					for (i = 0; i < e; i++) {
						number *= x;
					}
					break;
				case -2147483640:
					// The result is a random number modulo the right operand. left++ keeps the
					// token before ~, because ~ takes no left operand.
					number = GameUtil.nextRandom() % this.codes[position];
					left++;
				}

				// The result replaces the right operand, so the next operator finds it as a
				// neighbour. For 2+3*4 the 4 becomes 12, and the same slot then becomes 14.
				this.codes[position] = number;
				this.codes[left] = Integer.MIN_VALUE;
				this.codes[op] = Integer.MIN_VALUE;
			}
			resetScope();
		}
		while (findOperator(0) != -1);

		// The answer is the first live slot at or after the last result's position. An empty
		// expression returns 0.
		while ((position < this.codes.length - 1) && (this.codes[position] == Integer.MIN_VALUE))
			position++;
		if ((position >= 0) && (position < this.codes.length))
			return this.codes[position];
		return result;
	}

	private static boolean isDigit(char ch)
	{
		boolean result = false;
		if ((ch >= '0') && (ch <= '9'))
			result = true;
		return result;
	}

	/**
	 * Clears the last opening code and the first closing code after it, then sets scope to the
	 * number of slots between them so findOperator, started at the opening slot, scans the group.
	 * It returns -1 and leaves scope unchanged when no opening code exists.
	 */
	private int consumeGroup(int start, int end)
	{
		int index = -1;
		for (int i = 0; i < this.codes.length; i++)
			if (this.codes[i] == start) {
				index = i;
			}
		if (index != -1)
		{
			this.codes[index] = Integer.MIN_VALUE;
			this.scope = 0;
			int i;
			for (i = index; (i < this.codes.length - 1) && (this.codes[i] != end); i++)
				this.scope++;
			this.scope -= 1;
			this.codes[i] = Integer.MIN_VALUE;
		}
		return index;
	}

	private void resetScope()
	{
		// Makes findOperator search the whole token array.
		this.scope = this.codes.length;
	}

	// a minus with no number before it negates the number after it, before any other operator
	private boolean isUnary(int index)
	{
		for (int i = index - 1; i >= 0; i--)
			if (this.codes[i] != Integer.MIN_VALUE)
				return (this.codes[i] >= -2147483647) && (this.codes[i] <= -2147483627);
		return true;
	}

	/**
	 * Returns the leftmost operator of the highest waiting precedence in [start, start + scope):
	 * first ~ and unary minus, then ^, then *, / and % together, then binary minus, then +.
	 * Because ^ is taken leftmost, 2^3^2 gives 64. Applying minus before plus still matches
	 * left-to-right order: a+b-c computes b-c first, which gives the same sum.
	 */
	private int findOperator(int start)
	{
		for (int i = start; i < start + this.scope; i++) {
			if ((this.codes[i] == -2147483640) || ((this.codes[i] == -2147483646) && isUnary(i)))
			{
				return i;
			}
		}
		for (int i = start; i < start + this.scope; i++) {
			if (this.codes[i] == -2147483642)
			{
				return i;
			}
		}
		for (int i = start; i < start + this.scope; i++) {
			if ((this.codes[i] == -2147483645) || (this.codes[i] == -2147483644) || (this.codes[i] == -2147483643))
			{
				return i;
			}
		}
		for (int i = start; i < start + this.scope; i++) {
			if (this.codes[i] == -2147483646)
			{
				return i;
			}
		}
		for (int i = start; i < start + this.scope; i++) {
			if (this.codes[i] == -2147483647)
			{
				return i;
			}
		}
		return -1;
	}
}
