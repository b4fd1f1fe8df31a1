/*
 * Fixed-width number display that builds ten text children for each digit position and shows a
 * value by switching on one child per position. setValue splits the value into decimal digits
 * using per-position divisors, blanks leading zeros and counts lit digits for getLitWidth.
 * showDigit touches only the positions whose shown digit has changed. The ten digit characters are
 * passed to font.l up front, and the '0' glyph sets the column spacing.
 */
package ui.widget;

import com.tallevel.doodlejuggle.DoodleJuggleActivity;

import app.game.ColorPalette;

import java.util.ArrayList;
import java.util.List;

public class DigitCounter extends u.a_2 {
	private final List digitSprites;
	private final int[] divisors;
	private final int[] unitValues;
	private final int[] digits;
	private final int[] shownDigits;
	private final int digitCount;

	private float digitWidth;

	private int lastValue = -1;
	private float litDigits = 0f;

	@SuppressWarnings("unchecked")
	public DigitCounter(
			int digitCount, 
			m0.a_2 font,
			float x, 
			float y,
			float initX
	){
		super(x,y);

		font.l("0123456789".toCharArray());
		this.digitCount = digitCount;
		this.divisors = new int[digitCount];
		this.unitValues = new int[digitCount];
		this.digits = new int[digitCount];
		this.shownDigits = new int[digitCount];
		digitSprites = new ArrayList(digitCount);
		// Each child is placed at digitWidth minus its own glyph's e value, plus i columns and
		// initX, so every glyph lines up with the '0' column.
		digitWidth = font.d('0').e;

		for(int i = 0; i < digitCount; i++){
			this.shownDigits[i] = -1;
			// With digitCount 3, divisors are 1000, 100 and 10, and unitValues are 100, 10 and 1.
			this.divisors[i] = (int)Math.pow(10, digitCount - i);
			this.unitValues[i] = (int)Math.pow(10, digitCount - i - 1);

			d0.b_2[] digits = new d0.b_2[10];
			for(int d = 0; d < 10; d++){
				d0.b_2 text = new d0.b_2(
					digitWidth - font.d(String.format(d + "").toCharArray()[0]).e + (digitWidth * i + initX), 
					0,
					font, 
					d + "",
					DoodleJuggleActivity.getInstance().r()
				);

				g0(text);
				text.N0(false);
				text.L0(true);
				ColorPalette.addBrightTarget(text);

				digits[d] = text;
			}
			digitSprites.add(digits);
		}

		I( v0() - getTotalWidth(), w0() );
	}

	@Override
	public void N0(boolean visible) {
		super.N0(visible);

		if(visible){
			L0(false);
			H0(false);
			I0(true);
		}else{
			L0(true);
			H0(true);
			I0(false);
		}
	}

	public float getTotalWidth(){
		return digitCount * digitWidth;
	}

	public float getLitWidth(){
		return litDigits * digitWidth;
	}	

	public void setValue(int value){
		// lastValue starts at -1, so the first call with a non-negative value always renders.
		if(value == lastValue)
			return;

		boolean leadingZero = true;
		litDigits = 0f;

		for(int i = 0; i < digitCount; i++){
			// With 3 digits, 42 gives 0, 4, 2, with the first blanked and litDigits 2. For 1234,
			// 1234 % 1000 leaves 2, 3, 4 and the higher digit is dropped.
			digits[i] = (value % divisors[i]) / unitValues[i];

			// The last position is never blanked, so 0 shows as a single lit 0.
			if(leadingZero && digits[i] == 0 && i < digitCount - 1){
				leadingZero = true;
			}else{
				leadingZero = false;
			}

			if(!leadingZero)
				litDigits++;

			showDigit(i, digits[i], leadingZero);
		}

		lastValue = value;
	}

	private void showDigit(int digitIndex, int digitValue, boolean blank){
		// Blank positions are recorded as -1, so a position whose state is unchanged skips the
		// ten-child loop.
		if(this.shownDigits[digitIndex] == (blank ? -1 : digitValue))
			return;

		for(int i = 0; i < 10; i++){
			d0.b_2 digit = ((d0.b_2[])digitSprites.get(digitIndex))[i];
			if(i == digitValue && !blank){
				if(!digit.X()){
					digit.N0(true);
					digit.L0(false);
				}
			}else{
				if(digit.X()){
					digit.L0(true);
					digit.N0(false);
				}
			}
		}
		
		this.shownDigits[digitIndex] = blank ? -1 : digitValue;
	}
}
