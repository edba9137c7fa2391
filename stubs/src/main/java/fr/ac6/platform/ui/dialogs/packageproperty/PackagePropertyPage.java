// Stand-in for the platform core's package property page, which cannot be had: a preference page for the
// package that the host hands in.
package fr.ac6.platform.ui.dialogs.packageproperty;

import fr.ac6.platform.definitions.IPlatformPackage;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public abstract class PackagePropertyPage extends PreferencePage {
	private IPlatformPackage pkg;

	public void setPackage(IPlatformPackage pkg) {
		this.pkg = pkg;
	}

	public IPlatformPackage getPackage() {
		return pkg;
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		initializeContents();
	}

	/**
	 * Shows the stored values once the page's controls exist.
	 */
	public abstract void initializeContents();

	protected Text createText(Composite parent, int style, String text, String toolTip, Object layoutData) {
		Text box = new Text(parent, style);
		box.setText(text == null ? "" : text);
		box.setToolTipText(toolTip);
		box.setLayoutData(layoutData);
		return box;
	}
}
