/*
 * Trims an EditText back to maxLength characters whenever an edit makes it longer, clamps the
 * cursor to the new end and shows a toast; the constructor does not register the watcher, so the
 * caller adds it with addTextChangedListener.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextLengthLimiter implements TextWatcher {

	private EditText editText;
	private int maxLength;

	public EditTextLengthLimiter(EditText editText, int maxLength) {
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		String textstr = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editableText = editText.getText();
		String str = editableText.toString();
		char[] textChar = str.toCharArray();
		int bytesCount = 0;
		for (int i = 0; i < textChar.length; i++) {
			bytesCount += 1;
			// Each UTF-16 unit counts 1, so the first overflow is at i == maxLength: with a limit
			// of 5, "abcdefg" keeps "abcde". setText fires the watcher again, and that pass finds
			// the text within the limit.
			if (bytesCount > maxLength) {
				int selEndIndex = Selection.getSelectionEnd(editableText);
				str = editText.getText().toString().substring(0, i);
				editText.setText(str);
				editableText = editText.getText();
				int newLen = editableText.length();
				if (selEndIndex > newLen) {
					selEndIndex = editableText.length();
				}
				Selection.setSelection(editableText, selEndIndex);
				ToastUtil.showToast("最大不能超过" + maxLength + "字");

				break;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
