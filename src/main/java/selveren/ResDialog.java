/*
 * Shows per-sample peak ratios in an editable table, turns one chosen ratio column into allele
 * ratios scaled by the mean of the DNA samples, and passes those ratios to an image panel for
 * drawing. createTable must run first: it fills tableModel1 and the column combo box from the
 * caller's rows. Switching to the second or third tab runs isWithDnaRna and then processTable,
 * which reads tableModel1 (including any Type edits the user made) and fills tableModel2,
 * ratioList and the graph. Saving writes the table or image of the current tab, after a header
 * built from parent.myData.
 */
package selveren;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

// display allele ratios for RNA and DNA samples.
public class ResDialog extends JDialog implements ActionListener {

    /**
     * Separates lines and header blocks in the saved text files.
     */
    final String EOL = System.getProperty("line.separator");
    private String[] anchor_values = {"RNA", "DNA", "Hidden"}; //sample types
    JFileChooser jfChooser1 = new JFileChooser();
    /**
     * Keeps at most two decimals and drops trailing zeros, so 0.6667 prints as "0.67" and 1.0
     * prints as "1".
     */
    final DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Rebuilt by each processTable call, one item per table row in row order; the graph panel is
     * given this same array.
     */
    PeakRatioItem[] ratioList = null;
    /**
     * Table column holding the ratio in use. The initial 3 is the first ratio column, after Index,
     * Sample and Type.
     */
    int selectedRatioIndex = 3;
    SimpleTable jTable1 = new SimpleTable();
    JTable alleleRatioTable = new JTable();
    /**
     * Main table with the Index, Sample and Type columns followed by the caller's ratio columns.
     */
    DefaultTableModel tableModel1 = new DefaultTableModel();
    /**
     * Allele ratio table with four columns, rebuilt by processTable.
     */
    DefaultTableModel tableModel2 = new DefaultTableModel();
    MainFrame parent = null;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel5 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel heightValuePanel = new JPanel();
    JPanel alleleRatioPanel = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JScrollPane alleleRatioScrollPane = new JScrollPane();
    JPanel graphPanel = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JScrollPane graphScrollPane = new JScrollPane();
    AlleleRatioPanel graphImagePanel = new AlleleRatioPanel(); //show for allele ratios
    JPanel jPanel2 = new JPanel();
    JButton exitButton = new JButton();
    JButton saveButton = new JButton();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JScrollPane heightScrollPane1 = new JScrollPane();
    JPanel jPanel4 = new JPanel();
    JLabel jLabel1 = new JLabel();
    /**
     * Lists the ratio column titles in table order, so combo index k names table column k + 3.
     */
    JComboBox jComboBox1 = new JComboBox<Object>();
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel<Object>();
    BorderLayout borderLayout6 = new BorderLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Any exception from building the layout is printed and the dialog still opens; closing it
     * disposes it.
     */
    public ResDialog(MainFrame owner, String title) {
        super(owner, title);
        parent = owner;
        try {
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            jbInit();
            pack();

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Builds the layout. The tab order set here (0 peak height, 1 allele ratio, 2 graphics) is
     * what saveFile and jTabbedPane1_stateChanged rely on.
     */
    private void jbInit() throws Exception {
        this.jPanel1.setLayout(gridBagLayout2);
        this.jPanel5.setBorder(null);
        this.jPanel5.setMinimumSize(new Dimension(600, 360));
        this.jPanel5.setPreferredSize(new Dimension(600, 340));
        this.jPanel5.setLayout(borderLayout2);
        this.heightValuePanel.setLayout(gridBagLayout4);
        this.alleleRatioPanel.setLayout(borderLayout4);
        this.graphPanel.setLayout(borderLayout5);
        // The listener is attached before the tabs are added, so a change event fired while the
        // first tab is added finds index 0 selected and returns at once.
        this.jTabbedPane1.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                jTabbedPane1_stateChanged(e);
            }
        });
        this.exitButton.setMaximumSize(new Dimension(45, 25));
        this.exitButton.setMinimumSize(new Dimension(45, 25));
        this.exitButton.setPreferredSize(new Dimension(45, 25));
        this.exitButton.setMargin(new Insets(2, 2, 2, 2));
        this.exitButton.setMnemonic('C');
        this.exitButton.setText("Close");
        this.exitButton.addActionListener(this);
        this.jPanel2.setLayout(gridBagLayout1);
        this.saveButton.setMaximumSize(new Dimension(45, 25));
        this.saveButton.setMinimumSize(new Dimension(45, 25));
        this.saveButton.setPreferredSize(new Dimension(45, 25));
        this.saveButton.setMargin(new Insets(2, 2, 2, 2));
        this.saveButton.setMnemonic('S');
        this.saveButton.setText("Save");
        this.saveButton.addActionListener(this);
        this.jPanel3.setLayout(borderLayout3);
        this.jPanel3.setBorder(BorderFactory.createEtchedBorder());
        this.jPanel4.setLayout(flowLayout1);
        this.jLabel1.setFont(new Font("Dialog", Font.BOLD, 12));
        this.jLabel1.setText("Select Column: ");
        this.heightScrollPane1.setBorder(null);
        this.jPanel2.setBorder(null);
        this.jPanel2.setMinimumSize(new Dimension(550, 40));
        this.jPanel2.setPreferredSize(new Dimension(550, 40));
        this.jTabbedPane1.setMinimumSize(new Dimension(500, 400));
        this.jTabbedPane1.setPreferredSize(new Dimension(500, 400));
        getContentPane().setLayout(borderLayout6);
        this.jPanel1.setMinimumSize(new Dimension(550, 430));
        this.jPanel1.setPreferredSize(new Dimension(550, 430));
        this.jComboBox1.setMinimumSize(new Dimension(100, 23));
        this.jComboBox1.setPreferredSize(new Dimension(100, 23));
        this.jPanel4.setBorder(null);
        this.flowLayout1.setHgap(40);
        jPanel5.add(jTabbedPane1, BorderLayout.CENTER);
        jTabbedPane1.add(heightValuePanel, "Peak Height Ratio");
        jTabbedPane1.add(alleleRatioPanel, "Allele Ratio");
        jPanel3.add(heightScrollPane1, BorderLayout.CENTER);
        heightScrollPane1.getViewport().add(jTable1);
        alleleRatioPanel.add(alleleRatioScrollPane, BorderLayout.CENTER);
        alleleRatioScrollPane.getViewport().add(alleleRatioTable);
        jTabbedPane1.add(graphPanel, "Graphics");
        graphScrollPane.getViewport().add(graphImagePanel);
        graphPanel.add(graphScrollPane, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jPanel5, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 1, 0, 0), -35, 61));
        jPanel1.add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 1, 1));
        heightValuePanel.add(jPanel3, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 0, 0, 0), 107, -80));
        heightValuePanel.add(jPanel4, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        jPanel4.add(jLabel1, null);
        jPanel4.add(jComboBox1, null);
        jPanel2.add(saveButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 136, 8, 0), 28, 0));
        jPanel2.add(exitButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 93, 8, 176), 28, 0));
        // Starting on the first tab means no ratio work runs until the user switches tabs.
        jTabbedPane1.setSelectedComponent(heightValuePanel);
        jComboBox1.setModel(comboModel);
    }

    /**
     * Builds the main table. headerIn needs at least two entries, and each row needs as many
     * entries as headerIn, with at least five. Entry 0 is the index, entry 1 the file name and
     * entries 2 and up the ratio values.
     */
    public void createTable(String[] headerIn, String[][] dataIn) {
        if (headerIn == null || dataIn == null) {
            return;
        }

        // One extra column, because Type is inserted at column 2 and pushes each ratio column one
        // place to the right.
        Object[] header = new Object[headerIn.length + 1];
        Object[][] data = new Object[dataIn.length][headerIn.length + 1];

        header[0] = "Index";
        header[1] = "Sample";
        header[2] = "Type";
        // For example headerIn {"No", "File", "A/C", "A/G"} gives {"Index", "Sample", "Type",
        // "A/C", "A/G"}: the first two input titles are replaced and only the ratio titles reach
        // the combo box.
        for (int i = 3; i < header.length; i++) {
            header[i] = headerIn[i - 1];
            comboModel.addElement(header[i]);
        }

        for (int i = 0; i < data.length; i++) {
            data[i][0] = dataIn[i][0];
            String fileName = dataIn[i][1];
            String sid = getSampleId(fileName); // "GM12341", "NA11194"
            String shortName = fileName;
            // Searching from the last character finds the final dot, so "x.run.fsa" becomes
            // "x.run". Requiring lastIndex > 0 keeps a name that starts with its only dot, such as
            // ".fsa", whole.
            int lastIndex = fileName.lastIndexOf('.', fileName.length() - 1); //remove the extension from the file name
            if (lastIndex > 0) {
                shortName = fileName.substring(0, lastIndex);
            }

            // getSampleId returns null or a string that starts with "GM" or "NA", so one of these
            // three branches always sets both Sample and Type. A file with no id becomes an RNA
            // sample named after the file without its extension.
            if (sid == null) {
                data[i][2] = anchor_values[0]; // "RNA"
                data[i][1] = shortName;

            } else if (sid.startsWith("GM")) {
                data[i][2] = anchor_values[0]; // "RNA"
                data[i][1] = sid;

            } else if (sid.startsWith("NA")) {
                data[i][2] = anchor_values[1]; // "DNA"
                data[i][1] = sid;

            }

            // Input columns 2 and 4 are the first and third ratio columns. A "-1" or "999.999" in
            // either one overrides the id and marks the row Hidden, so processTable never counts
            // it as DNA.
            if (dataIn[i][2].equals("-1") || dataIn[i][4].equals("-1")) {
                data[i][2] = anchor_values[2]; //hidden

            } else if (dataIn[i][2].equals("999.999") || dataIn[i][4].equals("999.999")) {
                data[i][2] = anchor_values[2]; //hidden
            }
        }

        // Copies the ratio strings unchanged, one place to the right, for example input column 2
        // to table column 3.
        for (int i = 0; i < data.length; i++) {
            for (int j = 3; j < header.length; j++) {
                data[i][j] = dataIn[i][j - 1];
            }
        }
        tableModel1.setDataVector(data, header);

        //Set edit columns; Set type values to combo box
        ColEditorModel cem = new ColEditorModel();
        // Gives column 2 a drop-down of RNA, DNA and Hidden, so the user can retype a sample
        // before the ratio tabs read the Type column.
        JComboBox cb = new JComboBox<Object>(anchor_values);
        DefaultCellEditor ed = new DefaultCellEditor(cb);
        cem.addEditorForCol(2, ed); //column 2 is edited by the combo box
        jTable1.setColEditorModel(cem);

        jTable1.setModel(tableModel1);

        repaint();
    }

    // calculate allele ratio
    void processTable() {
        // Odd table columns are labelled "(N)" and even ones "(O)". For example, combo index 0
        // gives column 3, odd, so "(N)"; index 1 gives column 4, "(O)".
        selectedRatioIndex = jComboBox1.getSelectedIndex() + 3; //3 to jump first three columns
        String OriOrNormal = "";
        if (selectedRatioIndex % 2 == 1) {
            OriOrNormal = "(N)"; //normal ratio
        } else {
            OriOrNormal = "(O)"; //original ratio
        }
        String title = tableModel1.getColumnName(selectedRatioIndex);
        Vector dataVector = tableModel1.getDataVector();
        Vector row = null;
        // Rows are read straight from the model's data vector, so edits made in the Type editor
        // are included.
        ratioList = new PeakRatioItem[dataVector.size()];
        double dnaSum = 0.0;
        int dnaNum = 0;

        for (int i = 0; i < dataVector.size(); i++) {
            row = (Vector) dataVector.get(i);
            String n = (String) row.get(1); //get sample name
            // The cells must be Strings; an unparsable or missing value becomes -1.0 through
            // strToDouble.
            String r = (String) row.get(selectedRatioIndex); //get selected peak ratio
            PeakRatioItem item = new PeakRatioItem(n, strToDouble(r));

            String todoReuested = (String) row.get(2); //get DNA or RNA from table
            if (todoReuested.equalsIgnoreCase("RNA")) {
                item.toDoIndex = 0;
            } else if (todoReuested.equalsIgnoreCase("DNA")) {
                item.toDoIndex = 1;
            } else {
                item.toDoIndex = 2; //Hidden
            }

            item.index = (String) row.get(0); //sample index
            // Only DNA rows with a parsable value count toward the mean; Hidden and RNA rows never
            // do, nor do the 0 and 999.999 markers of a zero peak.
            if ((item.toDoIndex == 1) && (item.peakRatio != -1.0) && (item.peakRatio != 0) && (item.peakRatio != 999.999)) {
                dnaSum += item.peakRatio;
                dnaNum++;
            }
            ratioList[i] = item; //save items
        }
        // With no usable DNA value there is no mean to divide by, so the method returns before
        // touching tableModel2 or the graph. ratioList has already been replaced by then.
        if (dnaNum == 0) {
            return;
        }

        // The formula reduces to peakRatio / dnaMean: p / (1 - p) = (r / (r + m)) / (m / (r + m)).
        double dnaMean = dnaSum / dnaNum; //mean DNA peak ratio
        //allele ratio = p / (1 - p), where p = peakRatio / (peakRatio + dnaMean)

        char A = title.charAt(0); // column title like A/C
        char B = title.charAt(2);

        Object[] header = new Object[4];
        header[0] = "Index";
        header[1] = "Sample";
        header[2] = A + "/" + B + OriOrNormal;
        header[3] = B + "/" + A + OriOrNormal;

        double aPercent = 0.0;
        for (int i = 0; i < ratioList.length; i++) {
            //-1, 0 and 999.999 are passed through unchanged
            if (ratioList[i].peakRatio == -1.0) {
                ratioList[i].alleleRatio = -1.0;
            } else if (ratioList[i].peakRatio == 0) {
                ratioList[i].alleleRatio = 0.0;
            } else if (ratioList[i].peakRatio == 999.999) {
                ratioList[i].alleleRatio = 999.999;
            } else {
                // Example: peakRatio 1.5 and dnaMean 1.0 give aPercent 0.6 and alleleRatio 0.6 /
                // 0.4 = 1.5. Only these computed rows get allele letters.
                aPercent = ratioList[i].peakRatio / (ratioList[i].peakRatio + dnaMean);
                ratioList[i].alleleRatio = aPercent / (1.0 - aPercent);
                ratioList[i].alleleA = A + "";
                ratioList[i].alleleB = B + "";
            }
        }

        Object[][] data = new Object[ratioList.length][4];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = ratioList[i].index;
            data[i][1] = ratioList[i].name;
            // The markers are shown as text. 999.999 and 0 swap in the reciprocal column, so each
            // stands for the other's inverse, and -1 stays -1 in both. Other values print through
            // df, for example 1.5 as "1.5" and its reciprocal as "0.67".
            if (ratioList[i].alleleRatio == -1.0) {
                data[i][2] = "-1";
                data[i][3] = "-1";
            } else if (ratioList[i].alleleRatio == 999.999) {
                data[i][2] = "999.999";
                data[i][3] = "0";
            } else if (ratioList[i].alleleRatio == 0.0) {
                data[i][2] = "0";
                data[i][3] = "999.999";
            } else {
                data[i][2] = df.format(ratioList[i].alleleRatio);
                data[i][3] = df.format(1.0 / ratioList[i].alleleRatio);
            }
        }

        tableModel2.setDataVector(data, header);
        alleleRatioTable.setModel(tableModel2);

        // The graph shares ratioList with this dialog and takes the A/B title as its label.
        // makeImage must run after both fields are set.
        String ratioString = "( " + header[2] + " )";
        //add ratio strings into the image panel
        graphImagePanel.ratioList = ratioList;
        graphImagePanel.ratioString = ratioString;
        graphImagePanel.makeImage();
        graphScrollPane.getViewport().add(graphImagePanel);
        graphScrollPane.getViewport().setSize(graphImagePanel.getSize());
        graphImagePanel.setToolTipText("not sure");

        alleleRatioPanel.repaint();
        graphImagePanel.repaint();
        repaint();
        alleleRatioPanel.repaint();
    }

    /**
     * Any parse failure, including a null string, yields -1.0, so -1 marks both a literal "-1" and
     * an unreadable cell.
     */
    private double strToDouble(String str) {
        double d = -1.0;
        try {
            d = Double.parseDouble(str);
        } catch (Exception ex) {
            d = -1.0;
        }
        return d;
    }

    /**
     * Runs on every tab change. Leaving tab 0 triggers a recalculation only when the table has
     * columns and holds both DNA and RNA samples.
     */
    public void jTabbedPane1_stateChanged(ChangeEvent e) {
        if (jTabbedPane1.getSelectedIndex() == 0) {
            return; //nothing to do for the first tab
        }
        if (tableModel1.getColumnCount() == 0) {
            return;  //no data
        }
        if (isWithDnaRna()) {
            processTable();
        } else {
            // Returning to tab 0 fires this listener again, and that call stops at the first
            // check.
            jTabbedPane1.setSelectedIndex(0);
        }
    }

    /**
     * Counts RNA and DNA rows whose value is above zero, so a 0 or unparsable -1 does not count.
     * It shows a message and returns false when either count is zero.
     */
    public boolean isWithDnaRna() {
        Vector dataVector = tableModel1.getDataVector();
        Vector row = null;
        int dnaNum = 0, rnaNum = 0;
        for (int i = 0; i < dataVector.size(); i++) {
            row = (Vector) dataVector.get(i);
            String todoReuested = (String) row.get(2); //get DNA or RNA from table
            String n = (String) row.get(1);
            // Reads the column chosen by the previous processTable call (3 before any call), not
            // the combo box's current selection.
            String r = (String) row.get(selectedRatioIndex);
            PeakRatioItem item = new PeakRatioItem(n, strToDouble(r));
            if (todoReuested.equalsIgnoreCase("RNA") && item.peakRatio > 0) {
                rnaNum++;
            } else if (todoReuested.equalsIgnoreCase("DNA") && item.peakRatio > 0) {
                dnaNum++;
            }
        }
        if ((dnaNum == 0) || (rnaNum == 0)) {
            JOptionPane.showMessageDialog(null, "Select both DNA and RNA first!", "Information: select DNA & RNA", JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Close disposes the dialog. Save writes whatever the current tab shows.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == exitButton) {
            this.dispose();

        } else if (actionEvent.getSource() == saveButton) {
            saveFile();

        }
    }

    /**
     * Tab 0 saves the main table, tab 1 the allele ratio table and tab 2 the graph image. Each
     * case does nothing when its data has not been built.
     */
    private void saveFile() {
        int index = jTabbedPane1.getSelectedIndex();
        switch (index) {
            case 0: //save to file
                if (tableModel1.getColumnCount() == 0) {
                    return;  //no data
                }
                saveTableToFile(tableModel1);
                break;

            case 1: //save to file
                if (tableModel2.getColumnCount() == 0) {
                    return;  //no data
                }
                saveTableToFile(tableModel2);
                break;

            case 2: //save to png file
                if (graphImagePanel.image == null) {
                    return;  //no data
                }
                savePngFile();
                break;
            default:
                break;
        }
    }

    /**
     * Writes getInformation's header block, then the tab-separated column names, then one
     * tab-separated line per row, in model order.
     */
    void saveTableToFile(DefaultTableModel oneTableModel) {
        File outFile = getFile("txt");
        if (outFile == null) {
            return;
        }

        int colNum = oneTableModel.getColumnCount();  // # of columns in the tableModel
        int rowNum = oneTableModel.getRowCount();
        // Returns only when both counts are zero. The file has already been chosen by then.
        if (colNum < 1 && rowNum < 1) {
            return;  //no data
        }

        StringBuffer res = getInformation();
        res.append(oneTableModel.getColumnName(0));
        for (int i = 1; i < colNum; i++) {
            res.append("\t" + oneTableModel.getColumnName(i));
        }
        res.append(EOL);
        for (int i = 0; i < rowNum; i++) { //all samples
            res.append(oneTableModel.getValueAt(i, 0));
            for (int j = 1; j < colNum; j++) {
                // Values are joined by string concatenation, so an empty cell is written as
                // "null".
                res.append("\t" + oneTableModel.getValueAt(i, j));
            }
            res.append(EOL);
        }
        try {
            // Opened with append set to false, so an existing file is replaced; getFile has
            // already asked the user to confirm that.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(outFile, false)));
            pw.write(res.toString());
            pw.close();
        } catch (IOException exception) {
            System.out.println("Error: " + exception);
            JOptionPane.showMessageDialog(this, "Error: " + exception, "Error message.......", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes tableModel2 in the same layout that saveTableToFile uses.
     */
    void saveAlleleRatioFile() {
        File outFile = getFile("txt");
        if (outFile == null) {
            return;
        }

        int colNum = tableModel2.getColumnCount();  // # of columns in the tableModel
        int rowNum = tableModel2.getRowCount();
        if (colNum < 1 && rowNum < 1) {
            return;  //no data
        }

        StringBuffer res = getInformation();
        res.append(tableModel2.getColumnName(0));
        for (int i = 1; i < colNum; i++) {
            res.append("\t" + tableModel2.getColumnName(i));
        }
        res.append(EOL);
        for (int i = 0; i < rowNum; i++) { //all samples
            res.append(tableModel2.getValueAt(i, 0));
            for (int j = 1; j < colNum; j++) {
                res.append("\t" + tableModel2.getValueAt(i, j));
            }
            res.append(EOL);
        }
        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(outFile, false)));
            pw.write(res.toString());
            pw.close();
        } catch (IOException exception) {
            System.out.println("Error: " + exception);
            JOptionPane.showMessageDialog(this, "Error: " + exception, "Error message.......", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the chosen file, or null when the user cancels, picks a directory or declines to
     * overwrite. The filter is removed on both paths, so repeated calls do not pile up filters.
     */
    File getFile(String extension) {
        // When currFolder is a file rather than a folder, JFileChooser uses its parent folder.
        jfChooser1.setCurrentDirectory(parent.myData.currFolder);  // make it display current folder
        jfChooser1.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
        jfChooser1.setMultiSelectionEnabled(false);

        MyFileFilter filter = new MyFileFilter(extension);
        jfChooser1.addChoosableFileFilter(filter);
        int returnVal = jfChooser1.showSaveDialog(null);
        if (javax.swing.JFileChooser.APPROVE_OPTION == returnVal) {
            jfChooser1.removeChoosableFileFilter(filter);
            File file = jfChooser1.getSelectedFile();
            if (file.isDirectory()) {
                return null;
            }
            // Saved before the overwrite question, so the next dialog opens at this location even
            // if the user then declines.
            parent.myData.currFolder = file;   // remember the location
            if (file.exists()) { // ask if overwrite
                String message = "A file named " + file.getName() + " already exists.\n";
                message += "Do you want to replace it with the one you are saving?";
                boolean overWrite = sureAnswerFromUser("confirmation......", message);
                if (!overWrite) {
                    return null;
                }
            }
            return file;
        } else {
            jfChooser1.removeChoosableFileFilter(filter);
            return null;
        }
    }

    /**
     * The image must already exist; the graph tab builds it through processTable.
     */
    void savePngFile() {
        if (graphImagePanel.image == null) {
            return;   //no data
        }
        File pngFile = getFile("png");
        if (pngFile == null) {
            return;
        }
        try {
            ImageIO.write(graphImagePanel.image, "png", pngFile);
        } catch (Exception ex) {
            System.out.println("error " + ex.getMessage());
            JOptionPane.showMessageDialog(this, "Error: " + ex, "Error message.......", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Only an explicit Yes returns true; No, or closing the box, returns false.
     */
    boolean sureAnswerFromUser(String title, String message) {
        int result = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);
        switch (result) {
            case JOptionPane.YES_OPTION:   // ask confirmation
                return true;
            default:
                return false;
        }
    }

    // finds a "GM<digits>" (RNA) or "NA<digits>" (DNA) sample id in the file name
    String getSampleId(String seqFileName) {
        // The GM search runs first, so a name containing both ids returns the GM one. find()
        // matches anywhere, so "run_NA11194_b.fsa" gives "NA11194".
        Pattern rnaPattern = Pattern.compile("GM\\d+");  // GM set
        Matcher rnaMatcher = rnaPattern.matcher(seqFileName);
        if (rnaMatcher.find()) {
            return rnaMatcher.group();     // return GM1234
        }
        Pattern dnaPattern = Pattern.compile("NA\\d+");  // NA set
        Matcher dnaMatcher = dnaPattern.matcher(seqFileName);
        if (dnaMatcher.find()) {
            return dnaMatcher.group();  // return NA1234
        }
        return null;
    }

    /**
     * Builds the header of saved text files: the current time in US format (day, abbreviated month
     * with a period, year, 24-hour time), a blank line, the data description, the last two head
     * entries, then two lines of head entries.
     */
    StringBuffer getInformation() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM. yyyy, HH:mm", Locale.US);
        Date today = new Date();
        StringBuffer resString = new StringBuffer(sdf.format(today));
        resString.append(EOL + EOL);

        String[] info = parent.myData.getHeadInformation();
        int size = info.length;
        resString.append(parent.myData.getInforamtion() + EOL);
        // Assumes the head information has at least two entries.
        resString.append(info[size - 2] + "\t" + info[size - 1] + EOL);
        int[] listSize = new int[2];
        listSize[0] = parent.myData.refList1.size();
        listSize[1] = parent.myData.refList2.size();

        // The first refList1.size() entries go on one line and the next refList2.size() entries on
        // the next. Both loops stop at the array's end if the lists together are longer than the
        // array.
        for (int i = 0; (i < listSize[0]) && (i < size); i++) {
            resString.append(info[i] + "\t");
        }
        resString.append(EOL);
        for (int i = listSize[0]; (i < (listSize[0] + listSize[1])) && (i < size); i++) {
            resString.append(info[i] + "\t");
        }
        resString.append(EOL + EOL);
        return resString;
    }

}
