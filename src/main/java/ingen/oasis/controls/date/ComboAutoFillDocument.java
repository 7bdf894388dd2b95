/*
 * Swaps in itself as the editor document of an editable combo, so each typed insertion is checked
 * against the combo's items before it reaches the text. The typed prefix is completed to the first
 * item that starts with it, ignoring case. A prefix that matches no item goes to freeFormItemOK
 * and then to applyFreeFormMask; when freeFormItemOK refuses it, the keystroke is dropped with a
 * beep. Text inserted while bSetByCombo is set, or while the editor lacks focus, bypasses all of
 * this. bCausedByArrow lets a caller tell up/down arrow browsing apart from a real choice.
 */
package ingen.oasis.controls.date;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document of an editable combo's editor. Typed text that starts a list item is completed to that
 * item, with the completion selected; other text is kept only where freeFormItemOK accepts it, and
 * is then shown through applyFreeFormMask.
 */
public class ComboAutoFillDocument extends PlainDocument
{
	JComboBox combo;
	JTextComponent editor;
	boolean bCausedByArrow = false;
	boolean bSetByCombo = false;

	public ComboAutoFillDocument(JComboBox combo)
	{
		this.combo = combo;
		// The combo's editor component must be a JTextComponent or this cast fails, and whatever
		// document it had before is replaced.
		editor = (JTextComponent)combo.getEditor().getEditorComponent();
		editor.setDocument(this);
		// An arrow key moves through the list without opening a picker.
		editor.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Set on key press and cleared on release, so it reads true only while an up or
				// down arrow key is held down.
				bCausedByArrow = e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN;
			}

			public void keyReleased(KeyEvent e)
			{
				bCausedByArrow = false;
			}
		});
	}

	public boolean isCausedByArrow()
	{
		return bCausedByArrow;
	}

	public void setCausedByArrow(boolean bCausedByArrow)
	{
		this.bCausedByArrow = bCausedByArrow;
	}

	/** Free-form text is refused unless a subclass accepts it. */
	public boolean freeFormItemOK(String pattern)
	{
		return false;
	}

	public String applyFreeFormMask(String pattern)
	{
		return pattern;
	}

	/**
	 * Returns the first item in list order whose text starts with the pattern, ignoring case, or
	 * null when none does.
	 */
	String lookupItem(String pattern)
	{
		for(int nIndex = 0; nIndex < combo.getItemCount(); nIndex++)
		{
			String strItem = combo.getItemAt(nIndex).toString();
			if (strItem.toUpperCase().startsWith(pattern.toUpperCase())) return strItem;
		}
		return null;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		// Text set by the combo itself goes in as it is.
		if (bSetByCombo || !editor.hasFocus())
		{
			super.insertString(offs, str, a);
			return;
		}
		// Only the text before the insertion point counts, so anything after the caret is
		// discarded. With items "This Week" and "This Month", "Th" plus a typed "i" gives "Thi",
		// which resolves to "This Week".
		String strTyped = getText(0, offs) + str;
		String strItem = lookupItem(strTyped);
		String strText;
		if (strItem != null) strText = strItem;
		else if (freeFormItemOK(strTyped)) strText = applyFreeFormMask(strTyped);
		else
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			return;
		}
		// The whole text is replaced with the item's own spelling, so a typed "thi" is shown as
		// "This Week".
		super.remove(0, getLength());
		super.insertString(0, strText, a);
		// The caret goes to the end and is then dragged back to the typed length, which selects
		// the completed tail. For "Thi" that is 9 back to 3, selecting "s Week", so the next
		// keystroke replaces it.
		editor.setCaretPosition(getLength());
		editor.moveCaretPosition(strTyped.length());
	}
}
