/*
 * Holds a modal, read-only view of the licence text. checkLicense loads the file into the text
 * area, and showNext centres and shows the dialog. OK only hides the dialog, so it can be shown
 * again.
 */
package transformer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import transformer.lang.L;
import transformer.misc.Config;

/**
 * Shows the installation's licence.
 */
public class JDialogLicense extends JDialog {

	/**
	 * Set by the constructor to the most recently built dialog.
	 */
	public static JDialogLicense inst = null;

	private JTextArea jTextAreaLicense = new JTextArea(15, 50);

	private JButton jButtonOk = new JButton(L.get("OK"));

	public JDialogLicense(Frame parent) {
		super(parent, L.get("LICENSE"), true);
		inst = this;
		jTextAreaLicense.setEditable(false);
		jTextAreaLicense.setLineWrap(true);
		jTextAreaLicense.setWrapStyleWord(true);
		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelButtons.add(jButtonOk);
		getContentPane().add(new JScrollPane(jTextAreaLicense), BorderLayout.CENTER);
		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		jButtonOk.addActionListener(evt -> setVisible(false));
		pack();
	}

	/**
	 * Reads the installation's licence file into the dialog; throws when there is none.
	 */
	public void checkLicense() throws Exception {
		File file = new File(Config.applicationDir, "license.dat");
		// Files.readAllBytes throws when license.dat is absent or unreadable, and callers see that
		// exception. The bytes are decoded as UTF-8.
		jTextAreaLicense.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Shows the dialog with the licence.
	 */
	public void showNext() {
		// The dialog is centred each time because the parent may have moved since the dialog was
		// packed.
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
}
