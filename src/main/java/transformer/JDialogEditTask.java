/*
 * Builds a modal form that either fills a new Task or edits an existing one in place, then closes.
 * The group choices are copied from the main window's group combo box, and the values are checked
 * and written only when OK is pressed. A new task is appended to TaskManager.tasks under its lock.
 * In both cases the entry list is then rebuilt by re-applying its current group filter, so the
 * change shows at once.
 */
package transformer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import transformer.lang.L;
import transformer.misc.Config;
import transformer.tasks.Task;
import transformer.tasks.TaskManager;

/**
 * Adds a task (task null) or edits the given one.
 */
public class JDialogEditTask extends JDialog {

	/**
	 * Null while adding a new task; otherwise this is the task whose fields OK overwrites.
	 */
	private final Task task;

	private JTextField jTextFieldName = new JTextField(30);

	private JComboBox<Object> jComboBoxGroup = new JComboBox<Object>();

	private JTextField jTextFieldXml = new JTextField();

	private JTextField jTextFieldXsl = new JTextField();

	private JTextField jTextFieldOutput = new JTextField();

	private JComboBox<String> jComboBoxEncoding = new JComboBox<String>(Config.encodings.toArray(new String[0]));

	private JButton jButtonOk = new JButton(L.get("OK"));

	private JButton jButtonCancel = new JButton(L.get("CANCEL"));

	public JDialogEditTask(Task task, String group) {
		super(JFrameMain.inst, L.get(task == null ? "ADD_TASK" : "EDIT_TASK"), true);
		this.task = task;
		JComboBox<?> groups = JFrameMain.inst.getGroupsComboBox();
		for (int i = 0; i < groups.getItemCount(); i++)
			jComboBoxGroup.addItem(groups.getItemAt(i));
		// A null group selects the item that stands for no group, and OK maps that item back to
		// null.
		jComboBoxGroup.setSelectedItem(group == null ? JFrameMain.NO_GROUP_STRING : group);
		// UTF-8 is the default, and for an existing task the lines below replace it. A
		// non-editable JComboBox ignores a name missing from its list, so an unknown encoding
		// leaves UTF-8 selected.
		jComboBoxEncoding.setSelectedItem("UTF-8");
		if (task != null) {
			jTextFieldName.setText(task.name);
			jTextFieldXml.setText(task.xmlFile);
			jTextFieldXsl.setText(task.xslFile);
			jTextFieldOutput.setText(task.outputFile);
			jComboBoxEncoding.setSelectedItem(task.encoding);
		}

		JPanel jPanelFields = new JPanel(new GridBagLayout());
		jPanelFields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addRow(jPanelFields, "NAME", jTextFieldName);
		addRow(jPanelFields, "GROUP", jComboBoxGroup);
		addRow(jPanelFields, "XML_FILE", jTextFieldXml);
		addRow(jPanelFields, "XSL_FILE", jTextFieldXsl);
		addRow(jPanelFields, "OUTPUT_FILE", jTextFieldOutput);
		addRow(jPanelFields, "ENCODING", jComboBoxEncoding);
		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelButtons.add(jButtonOk);
		jPanelButtons.add(jButtonCancel);
		getContentPane().add(jPanelFields, BorderLayout.CENTER);
		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(jButtonOk);

		jButtonOk.addActionListener(evt -> jButtonOkActionPerformed());
		jButtonCancel.addActionListener(evt -> dispose());
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * Adds a label and its field as one row of the form.
	 */
	private void addRow(JPanel panel, String key, JComponent field) {
		// Only gridx is set, so rows stack in call order. Only the field column gets fill and
		// weight, so it takes any extra width.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 3, 3, 3);
		panel.add(new JLabel(L.get(key) + ":"), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		panel.add(field, c);
	}

	/**
	 * Writes the fields into the task, adds a new task to the list and closes, unless a file is
	 * missing.
	 */
	private void jButtonOkActionPerformed() {
		// Only the three file paths are required; an empty name is accepted.
		if (jTextFieldXml.getText().isEmpty() || jTextFieldXsl.getText().isEmpty() || jTextFieldOutput.getText().isEmpty()) {
			JOptionPane.showMessageDialog(this, L.get("FILES_MISSING"), L.get("ERROR"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// An existing task is changed in place, and the rebuild below picks up its new values.
		Task edited = task == null ? new Task() : task;
		edited.name = jTextFieldName.getText();
		String group = (String) jComboBoxGroup.getSelectedItem();
		edited.group = group.equals(JFrameMain.NO_GROUP_STRING) ? null : group;
		edited.xmlFile = jTextFieldXml.getText();
		edited.xslFile = jTextFieldXsl.getText();
		edited.outputFile = jTextFieldOutput.getText();
		edited.encoding = (String) jComboBoxEncoding.getSelectedItem();
		// Only a new task is added here; an edited one is already in the list.
		if (task == null) {
			synchronized (TaskManager.tasks) {
				TaskManager.tasks.add(edited);
			}
		}
		// Re-applying the same filter rebuilds the entries from TaskManager.tasks. An edited task
		// whose group changed drops out of the current view.
		JFrameMain.inst.list.setGroupFilter(JFrameMain.inst.list.getGroupFilter());
		dispose();
	}
}
