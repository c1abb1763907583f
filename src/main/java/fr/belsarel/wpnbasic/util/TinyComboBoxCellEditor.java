package fr.belsarel.wpnbasic.util;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Table;

public class TinyComboBoxCellEditor extends ComboBoxCellEditor {

	/** Taille Minimum de la combo box */
	private int size;
	/**
	 * @param table A table
	 * @param size Size in pixel
	 * @param values Values of the combo box
	 */
	public TinyComboBoxCellEditor(Table table, int size, String [] values) {
		super(table, values);
		this.size = size;
	}
	
	@Override
	public CellEditor.LayoutData getLayoutData() {
		// Only minimumWidth is set; the other fields keep their defaults. The editor is at least
		// size pixels wide.
		CellEditor.LayoutData layoutData = new CellEditor.LayoutData();
		layoutData.minimumWidth = size;
		return layoutData;
	}
}
