/*
 * Provides a property page for editing a package's qmake flags. An editable box shows the flags
 * one argument per line, and a read-only preview shows the same arguments joined by spaces.
 * initializeContents splits the stored flags into lines, and every edit rebuilds the preview.
 * performOk saves the preview text to the package's setting store, or removes the setting when the
 * preview is empty. createContents must run before initializeContents, performDefaults or
 * performOk, because those methods use the text boxes it creates.
 */
package fr.ac6.platform.qmake.ui.propertyPage;

import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.qmake.core.IQMakeSetting;
import fr.ac6.platform.ui.dialogs.packageproperty.PackagePropertyPage;
import fr.ac6.utils.CommandLineUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class QMakePage extends PackagePropertyPage {

	public static final String PAGE_ID = "fr.ac6.platform.qmake.ui.propertyPage.QMakePage";
	
	public static final String PAGE_TITLE = "qmake Settings";
	public static final String PAGE_DESCRIPTION = "Enter the flags to configure the qmake command to generate Makefile"; 

	public static final String BUILD_LOC_LABEL = "Build location:";
	public static final String BUILD_LOC_DEFAULT_CHOICE = "Let the IDE choose (default)";
	public static final String BUILD_LOC_OUT_SRC_CHOICE = "Out of source tree";
	public static final String BUILD_LOC_IN_SRC_CHOICE = "In source tree";
	
	public static final String CONFIGURE_FLAGS_TEXT_LABEL = "QMake flags to configure project ($qmake_flags):"; 
	public static final String CONFIGURE_FLAGS_PREVIEW_LABEL = "Preview:";
	
	public static final String DEFAULT_OTHER_FLAGS = "";
	
	/**
	 * Text box for displaying qmake configure flags.
	 */
	private Text qmakeFlagsText;

	/**
	 * Text box used to show a preview of configure flags.
	 */
	private Text previewText;
	/**
	 * Setting related to the qmake configure flags
	 */
	private ISetting qmakeFlagsSetting;
	
	@Override
	public Control createContents(Composite parent) {
		
		// Construct the composite
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		GridLayout compositeLayout = new GridLayout();
		compositeLayout.numColumns = 1;
		compositeLayout.marginHeight = 0;
		compositeLayout.marginWidth = 0;
		composite.setLayout(compositeLayout);
		composite.layout(true, true);

		/*
		 * qmake flags label
		 */
		Label qmakeFlagsLabel = new Label(composite, SWT.LEFT);
		qmakeFlagsLabel.setFont(composite.getFont());
		qmakeFlagsLabel.setText(CONFIGURE_FLAGS_TEXT_LABEL);

		/*
		 * qmake flags text box
		 */
		qmakeFlagsText = new Text(composite, 
				SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.RESIZE);

		// Constraints
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 120;
		gridData.widthHint = 300;
		qmakeFlagsText.setLayoutData(gridData);
		// Every change to the flags box rebuilds the preview. It is the preview text, not the edit
		// box, that performOk saves.
		qmakeFlagsText.addModifyListener(
				new ModifyListener() {
                    public void modifyText(ModifyEvent e) {
                    	updatePreview();
                    }
                });

		/*
		 * Preview label
		 */
		Label previewLabel = new Label(composite, SWT.LEFT);
		previewLabel.setFont(composite.getFont());
		previewLabel.setText(CONFIGURE_FLAGS_PREVIEW_LABEL);

		GridData gdPreview = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdPreview.heightHint = 80;
		gdPreview.widthHint = 300;
		previewText = createText(composite,
				SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.RESIZE | SWT.READ_ONLY,
				null, "Preview", gdPreview);
		previewText.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));

		return composite;
	}

	@Override
	public String getTitle() {
		return PAGE_TITLE;
	}

	@Override
	public String getDescription() {
		return PAGE_DESCRIPTION;
	}

	@Override
	public boolean performOk() {
		// Stored flags are therefore space-separated. For example, lines "-r" and "CONFIG+=debug"
		// are stored as "-r CONFIG+=debug", provided each line parses as one argument.
		String flags = previewText.getText().trim();
		if (!flags.isEmpty()) {
			// When initializeContents found no setting, one is obtained from the store for the
			// flags key before its value is set.
			if (qmakeFlagsSetting == null) {
				qmakeFlagsSetting = getPackage().getSettingStore().getSetting(
						IQMakeSetting.QMAKE_FLAGS_OPTION);
			}
			qmakeFlagsSetting.setValue(flags);
			// The setting is also put into the internal settings map under the flags key, whether
			// it was loaded earlier or fetched just above.
			getPackage().getSettingStore().getMapInternalSettings().put(IQMakeSetting.QMAKE_FLAGS_OPTION, qmakeFlagsSetting);
		} else {
			// Empty flags remove the setting only when one was loaded or fetched earlier;
			// otherwise the store is left unchanged.
			if (qmakeFlagsSetting != null) {
				getPackage().getSettingStore().removeSetting(IQMakeSetting.QMAKE_FLAGS_OPTION);
			}
		}
		return true;
	}

	@Override
	protected void performDefaults() {
		// Both boxes are reset to DEFAULT_OTHER_FLAGS. The setting store itself stays untouched
		// until performOk runs.
		qmakeFlagsText.setText(DEFAULT_OTHER_FLAGS);
		previewText.setText(DEFAULT_OTHER_FLAGS);
	}

	@Override
	public void initializeContents() {
		// When the package has no flags setting, the field stays null and both boxes keep their
		// current text.
		qmakeFlagsSetting = getPackage().getSettingStore().getSettingOrNull(IQMakeSetting.QMAKE_FLAGS_OPTION);
		if (qmakeFlagsSetting != null) {
			StringBuilder editBuilder = new StringBuilder();
			String flags = qmakeFlagsSetting.getValue();
			// Stored flags are split with the same parser that updatePreview uses and shown one
			// per line, with the trailing newline trimmed.
			String[] flagsArray = CommandLineUtils.argumentsToArrayUnixConfigure(flags);
			for (String flag : flagsArray) {
				editBuilder.append(flag);
				editBuilder.append('\n');
			}
			qmakeFlagsText.setText(editBuilder.toString().trim());
			// Setting the edit box fires the modify listener, which rebuilds the preview. This
			// line then overwrites the preview with the stored string exactly as it is.
			previewText.setText(flags);
		}
	}

	/**
	 * Parses the edit box into arguments and joins them with single spaces, trimming the trailing
	 * space left after the last argument.
	 */
	private void updatePreview() {
		String flags = qmakeFlagsText.getText();
		String[] flagsArray = CommandLineUtils.argumentsToArrayUnixConfigure(flags);
		StringBuilder previewBuilder = new StringBuilder();
		for (String flag : flagsArray) {
			previewBuilder.append(flag);
			previewBuilder.append(' ');
		}
		previewText.setText(previewBuilder.toString().trim());
	}
}
