/*
 * Builds the application's main window: a menu bar, a status label and a card panel that switches
 * between a trace view, an alignment view and a peak-setting view. Loaded sequences live in a
 * DataStore that is shared with the trace card. The frame reads that store's list model and flags.
 * Each time the File, View or Tools menu opens, it recomputes which of its items are enabled from
 * the list, the visible card and the store's state. Menu actions load and remove files, run the
 * size dialog before an alignment, switch cards, show normalized results in a dialog, and write
 * normalized or table text to a file the user picks. Closing the window and File | Exit both ask
 * for confirmation before ending the process.
 */
package selveren;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class MainFrame extends JFrame {
	/**
	 * The same instance is handed to the trace card when it is built. The menu handlers read its
	 * flags (alignmentDone, dataChanged, finalResults, tableModel) to decide which items are
	 * enabled.
	 */
	DataStore		myData			= new DataStore();
	/**
	 * Stays null until jbInit fetches it from myData. Every menuSelected handler calls isEmpty on
	 * it, so it must be set before any menu can open.
	 */
	DefaultListModel	ab1listModel	= null;

	/**
	 * Saved text is built with EOL breaks and rewritten to EOL_SYSTEM just before writing, so each
	 * "\n" becomes the platform separator, for example "\r\n" on Windows.
	 */
	final String	EOL_SYSTEM		= System.getProperty("line.separator");
	final String	EOL				= "\n";

	/**
	 * changeCard ignores any index outside 0 to CARDNUMBER-1, so this must match the number of
	 * cards added to cardHolder.
	 */
	final int	CARDNUMBER		= 3;
	/**
	 * 0 is the trace card, 1 the alignment card and 2 the set-peak card, matching the switch in
	 * changeCard.
	 */
	int			currentCardIndex	= 0;

	JPanel				contentPane;
	JPanel				cardHolder	= new JPanel();
	CardLayout			cardLayout1	= new CardLayout();
	TraceCardPanel		card1;
	AlignmentCardPanel	card2;
	SetPeakCardPanel	card3		= null;
	JFileChooser		jfChooser1	= new JFileChooser();

	BorderLayout borderLayout1 = new BorderLayout();
	JMenuBar     jMenuBar1     = new JMenuBar();
	JMenu        jMenuFile     = new JMenu();
	JMenuItem    jMenuItemAdd    = new JMenuItem();
	JMenuItem    jMenuItemRemove    = new JMenuItem();
	JMenuItem    jMenuFileExit = new JMenuItem();
	JMenu        jMenuView       = new JMenu();
	JMenuItem    showTraceMenuItem    = new JMenuItem();
	JMenuItem    peakTableMenuItem    = new JMenuItem();
	JMenuItem    manualMenuItem    = new JMenuItem();
	JMenu        jMenuTool      = new JMenu();
	JMenuItem    doAlignMenuItem    = new JMenuItem();
	JMenuItem    setPeaksMenuItem       = new JMenuItem();
	JMenuItem    showAligMenuItem     = new JMenuItem();
	JMenu        jMenuHelp     = new JMenu();
	JMenuItem    jMenuHelpAbout     = new JMenuItem();
	ImageIcon    image1;
	ImageIcon    image2;
	ImageIcon    image3;
	JLabel       statusBar        = new JLabel();
	JMenuItem    doNormalMenuItem        = new JMenuItem();
	JMenuItem    informationMenuItem        = new JMenuItem();
	JMenuItem    jMenuItemSaveTable        = new JMenuItem();
	JMenuItem    jMenuItemSaveNormalize    = new JMenuItem();

	public MainFrame() {
		// Window events must be enabled here, or processWindowEvent never sees WINDOW_CLOSING.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// A failure during setup is only printed, so the frame can still be shown with part of
			// its menus or cards missing.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception {
		ab1listModel = myData.getAb1ListModel();
		card1 = new TraceCardPanel(this,myData);
		card2 = new AlignmentCardPanel(this);
		card3 = new SetPeakCardPanel(this);

		// Icons are looked up as resources in this class's package.
		image1 = new ImageIcon(selveren.MainFrame.class.getResource("addFile.png"));
		image2 =
			new ImageIcon(selveren.MainFrame.class.getResource("closeFile.png"));
		image3 =
			new ImageIcon(selveren.MainFrame.class.getResource("help.png"));
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(800, 600));
		this.setTitle("SelveRen version 2.0");
		statusBar.setText(" ");
		jMenuFile.setText("File");
		jMenuFileExit.setText("Exit");
		jMenuFileExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuFileExit_actionPerformed(e);
			}
		});
		jMenuHelp.setText("Help");
		jMenuHelpAbout.setText("About");
		jMenuHelpAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuHelpAbout_actionPerformed(e);
			}
		});
		jMenuItemAdd.setText("Add Sequence");
		jMenuItemAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuItemAdd_actionPerformed(e);
			}
		});
		// Remove and both save items start disabled; jMenuFile_menuSelected recomputes them every
		// time File opens.
		jMenuItemRemove.setEnabled(false);
		jMenuItemRemove.setText("Remove Sequence");
		jMenuItemRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuItemRemove_actionPerformed(e);
			}
		});
		jMenuView.setText("View");
		jMenuTool.setText("Tools");
		cardHolder.setDebugGraphicsOptions(0);
		cardHolder.setLayout(cardLayout1);
		doAlignMenuItem.setToolTipText("Do Alignment");
		doAlignMenuItem.setText("Do Alignment");
		doAlignMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAlignMenuItem_actionPerformed(e);
			}
		});
		setPeaksMenuItem.setAlignmentX(0.5f);
		setPeaksMenuItem.setToolTipText("");
		setPeaksMenuItem.setVerifyInputWhenFocusTarget(true);
		setPeaksMenuItem.setText("Set Peaks");
		setPeaksMenuItem.setArmed(false);
		setPeaksMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPeaksMenuItem_actionPerformed(e);
			}
		});
		showAligMenuItem.setToolTipText("show alignment");
		showAligMenuItem.setText("Show Alignment");
		showAligMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAligMenuItem_actionPerformed(e);
			}
		});
		peakTableMenuItem.setRequestFocusEnabled(true);
		peakTableMenuItem.setToolTipText("Change value in table");
		peakTableMenuItem.setText("Show Peak Table");
		peakTableMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				peakTableMenuItem_actionPerformed(e);
			}
		});
		manualMenuItem.setText("Peak Value");
		manualMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				manualMenuItem_actionPerformed(e);
			}
		});
		showTraceMenuItem.setToolTipText("show sequence trace ");
		showTraceMenuItem.setVerifyInputWhenFocusTarget(true);
		showTraceMenuItem.setText("Show Trace");
		showTraceMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showTraceMenuItem_actionPerformed(e);
			}
		});
		doNormalMenuItem.setToolTipText("do normalization");
		doNormalMenuItem.setText("Normalization");
		doNormalMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doNormalMenuItem_actionPerformed(e);
			}
		});
		informationMenuItem.setToolTipText("show information");
		informationMenuItem.setText("Show Information");
		informationMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				informationMenuItem_actionPerformed(e);
			}
		});
		jMenuItemSaveNormalize.setEnabled(false);
		jMenuItemSaveNormalize.setToolTipText("save normalized information");
		jMenuItemSaveNormalize.setText("Save Normalized Data");
		jMenuItemSaveNormalize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuItemSaveNormalize_actionPerformed(e);
			}
		});
		jMenuItemSaveTable.setEnabled(false);
		jMenuItemSaveTable.setToolTipText("Save table information");
		jMenuItemSaveTable.setText("Save Table Data");
		jMenuItemSaveTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuItemSaveTable_actionPerformed(e);
			}
		});

		jMenuFile.add(jMenuItemAdd);
		jMenuFile.add(jMenuItemRemove);
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuItemSaveNormalize);
		jMenuFile.add(jMenuItemSaveTable);
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileExit);

		jMenuHelp.add(jMenuHelpAbout);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuView);
		jMenuBar1.add(jMenuTool);
		jMenuBar1.add(jMenuHelp);

		this.setJMenuBar(jMenuBar1);

		contentPane.add(statusBar, BorderLayout.SOUTH);
		contentPane.add(cardHolder, BorderLayout.CENTER);
		// These names are the keys changeCard passes to cardLayout1.show. The first card added is
		// the one CardLayout shows at start, which agrees with currentCardIndex 0.
		cardHolder.add(card1, "withTrace");
		cardHolder.add(card2, "showAlignment");
		cardHolder.add(card3, "setPeak");

		jMenuView.add(showTraceMenuItem);
		jMenuView.add(showAligMenuItem);
		jMenuView.add(peakTableMenuItem);
		jMenuView.add(informationMenuItem);

		jMenuTool.add(doAlignMenuItem);
		jMenuTool.add(setPeaksMenuItem);
		jMenuTool.add(doNormalMenuItem);
		jMenuTool.add(manualMenuItem);

		// Only File, View and Tools get listeners, so enabled states are refreshed when a menu
		// opens rather than when the data changes. Help items are never disabled.
		jMenuFile.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuSelected(MenuEvent e) {
				jMenuFile_menuSelected(e);
			}
		});
		jMenuView.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuSelected(MenuEvent e) {
				jMenuView_menuSelected(e);
			}
		});

		jMenuTool.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuSelected(MenuEvent e) {
				jMenuTool_menuSelected(e);
			}
		});
	}

	/**
	 * Returns without work for an index that is out of range or already showing. Moving to card 1
	 * or 2 first calls card3.showTracePanel. For example, changeCard(2) from 0 resets card3 and
	 * then shows "setPeak". The index is stored before the card is shown.
	 */
	void changeCard(int newCardIndex) {
		if (newCardIndex < 0 || newCardIndex>=CARDNUMBER)
			return;

		if (this.currentCardIndex == newCardIndex)
			return;
		else
			this.currentCardIndex = newCardIndex;

		switch (newCardIndex) {
			case 0 :
				cardLayout1.show(this.cardHolder, "withTrace");
				break;
			case 1 :
				card3.showTracePanel();
				cardLayout1.show(this.cardHolder, "showAlignment");
				break;
			case 2 :
				card3.showTracePanel();
				cardLayout1.show(this.cardHolder, "setPeak");
				break;
			default :
		}
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// super.processWindowEvent is not called, so the frame's default close operation is not
		// applied. If the user declines, the window stays open.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			jMenuFileExit_actionPerformed(null);
		}
	}

	/**
	 * Takes the size from the first loaded sequence, but only while the stored size is 0. A size
	 * already set is kept when files are removed or added, until the list is emptied.
	 */
	void checkSequenceSize(){
		if(
		myData.getSequenceSize() == 0 &&
		ab1listModel != null && !ab1listModel.isEmpty()){
			// The list elements are cast to AB1DataDecoder, and the size comes from its sequence
			// length; a first sequence of 650 characters stores 650.
			AB1DataDecoder ab=(AB1DataDecoder)ab1listModel.getElementAt(0);
			myData.setSequenceSize(ab.sequence.length());
		}
	}

	/**
	 * Centres the modal dialog over the frame. For example, an 800x600 frame at (0,0) and a
	 * 300x100 dialog give (250,250). show blocks until the dialog closes, so the caller can test
	 * the result right afterwards.
	 */
	void setSize() {
		SetSizeDialog ssd = new SetSizeDialog(this,"Set alignemnt sequece size: ");
		ssd.setModal(true);
		ssd.pack();
		Dimension dlgSize = ssd.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = getLocation();
		ssd.setLocation(
			(frmSize.width - dlgSize.width) / 2 + loc.x,
			(frmSize.height - dlgSize.height) / 2 + loc.y);
		ssd.show();
	}

	void jMenuFile_menuSelected(MenuEvent e) {
		// With no sequences loaded, all three items are disabled and the method returns early.
		if (ab1listModel.isEmpty()) {
			this.jMenuItemRemove.setEnabled(false);
			this.jMenuItemSaveNormalize.setEnabled(false);
			this.jMenuItemSaveTable.setEnabled(false);
			return;
		} else {
			this.jMenuItemRemove.setEnabled(true);
		}

		// Both operands of & are always evaluated, so tableModel is read even when the trace
		// card's sub-card is not 1. Saving needs the trace card, its sub-card 1 and at least one
		// table row.
		if (currentCardIndex == 0 && (card1.currentCardIndex == 1 & myData.tableModel.getRowCount()!=0)) {
			this.jMenuItemSaveNormalize.setEnabled(true);
			this.jMenuItemSaveTable.setEnabled(true);
		} else {
			this.jMenuItemSaveNormalize.setEnabled(false);
			this.jMenuItemSaveTable.setEnabled(false);
		}
	}
	void jMenuView_menuSelected(MenuEvent e) {
		// With no sequences, the three view items are disabled and informationMenuItem keeps
		// whatever state it had.
		if (ab1listModel.isEmpty()) {
			this.showTraceMenuItem.setEnabled(false);
			this.showAligMenuItem.setEnabled(false);
			this.peakTableMenuItem.setEnabled(false);
			return;
		}

		// Show Trace is disabled only when the trace card is already on its sub-card 0.
		if (currentCardIndex == 0 && card1.currentCardIndex == 0)
			this.showTraceMenuItem.setEnabled(false);
		else
			this.showTraceMenuItem.setEnabled(true);

		// Show Alignment needs a finished alignment and a card other than the alignment card.
		if (currentCardIndex != 1 && myData.alignmentDone)
			this.showAligMenuItem.setEnabled(true);
		else
			this.showAligMenuItem.setEnabled(false);

		// Peak Table is disabled while the table sub-card is visible; otherwise it depends on
		// finalResults being present.
		if (currentCardIndex == 0 && card1.currentCardIndex == 1)
			this.peakTableMenuItem.setEnabled(false);
		else {
			if (myData.finalResults != null)
				this.peakTableMenuItem.setEnabled(true);
			else
				this.peakTableMenuItem.setEnabled(false);
		}
	}

	void jMenuTool_menuSelected(MenuEvent e) {
		// Enabled first and switched off again only in the empty-list branch below.
		doAlignMenuItem.setEnabled(true);
		if (ab1listModel.isEmpty()) {
			this.setPeaksMenuItem.setEnabled(false);
			this.manualMenuItem.setEnabled(false);
			this.doNormalMenuItem.setEnabled(false);
			this.doAlignMenuItem.setEnabled(false);
			return;
		}

		// Set Peaks is disabled on the set-peak card itself and whenever myData.dataChanged is
		// set.
		if (currentCardIndex == 2 || myData.dataChanged)
			this.setPeaksMenuItem.setEnabled(false);
		else
			this.setPeaksMenuItem.setEnabled(true);

		if (currentCardIndex == 0 && card1.currentCardIndex == 2)
			this.manualMenuItem.setEnabled(false);
		else
			this.manualMenuItem.setEnabled(false);

		// Normalization follows the same rule as the two save items in jMenuFile_menuSelected.
		if (currentCardIndex == 0 && (card1.currentCardIndex == 1 & myData.tableModel.getRowCount() != 0)) {
			this.doNormalMenuItem.setEnabled(true);
		} else
			this.doNormalMenuItem.setEnabled(false);

	}

	//File | Exit action performed
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		// Any answer other than Yes returns and keeps the application running.
		if (
			!sureAnswerFromUser(
				"Close SelveRen......",
				"Are you sure to close this application ?"))
			return;

		System.exit(0);
	}

	boolean sureAnswerFromUser(String title, String message) {
		// A null parent centres the confirmation on the screen. Closing the dialog or choosing No
		// gives a result other than YES_OPTION, which maps to false.
		int result = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION);

		switch (result) {
			case JOptionPane.YES_OPTION :
				return true;
			default :
				return false;
		}
	}

	void jMenuItemAdd_actionPerformed(ActionEvent e) {
		//add new sequence to the list
		jfChooser1.setCurrentDirectory(myData.currFolder);
		jfChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfChooser1.setMultiSelectionEnabled(true);
		// The filter is added for this dialog only and removed whichever way the dialog ends, so
		// filters do not pile up on the shared chooser.
		MyFileFilter pslFilter = new MyFileFilter("ab1");
		jfChooser1.addChoosableFileFilter(pslFilter);
		if (JFileChooser.APPROVE_OPTION == jfChooser1.showOpenDialog(this)) {
			File[] files = jfChooser1.getSelectedFiles();
			File file = null;
			for (int i = 0; i < files.length; i++) {
				file = files[i];
				// Paths in the selection that do not exist, or that are directories, are skipped.
				if (file.exists() && !file.isDirectory()) {
					myData.addOneFile(file);
				}
			}
			jfChooser1.removeChoosableFileFilter(pslFilter);
			this.repaint();
		} else {
			jfChooser1.removeChoosableFileFilter(pslFilter);
		}

		//check sequence size
		checkSequenceSize();

		//show first ab1
		if (myData.getIndexForReference() < 0) {
			// A negative reference index means none has been chosen yet, so index 0 becomes the
			// reference and the trace card shows it. This check also runs after a cancelled
			// dialog.
			myData.setIndexForReference(0);
			card1.showFirstAb1();
		}
	}

	void jMenuItemRemove_actionPerformed(ActionEvent e) {
		//remove sequences from the list
		FileDialog fileDialog = new FileDialog(this, "remove files......");
		fileDialog.setModal(true);
		fileDialog.pack();
		Dimension dlgSize = fileDialog.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = getLocation();
		fileDialog.setLocation(
			(frmSize.width - dlgSize.width) / 2 + loc.x,
			(frmSize.height - dlgSize.height) / 2 + loc.y);

		// initData runs after positioning and before show, because the modal show does not return
		// until the dialog closes.
		fileDialog.initData();
		fileDialog.show();

		// Runs after the dialog has closed; it stores a size only when the stored size is still 0.
		checkSequenceSize();
	}

	void showAligMenuItem_actionPerformed(ActionEvent e) {
		changeCard(1);
	}
	/**
	 * Switches the main card to the trace card and then its sub-card 0; peakTableMenuItem uses the
	 * same card with sub-card 1.
	 */
	void showTraceMenuItem_actionPerformed(ActionEvent e) {
		changeCard(0);
		card1.changeCard(0);
	}
	void peakTableMenuItem_actionPerformed(ActionEvent e) {
		changeCard(0);
		card1.changeCard(1);
	}

	void setPeaksMenuItem_actionPerformed(ActionEvent e) {
		changeCard(2);
	}
	void manualMenuItem_actionPerformed(ActionEvent e) {
	}

	void doAlignMenuItem_actionPerformed(ActionEvent e) {
		// The modal size dialog runs first. The alignment view is read and shown only if
		// myData.alignmentDone is true after it closes.
		setSize();
		if (myData.alignmentDone) {
			card2.readAlignments();
			changeCard(1);
		}
	}
	void doNormalMenuItem_actionPerformed(ActionEvent e) {
		DataNormalization dataNorm = new DataNormalization(myData);

		ResDialog resDialog = new ResDialog(this, "Show Results:");
		resDialog.createTable(dataNorm.getNormalizedTableHeader(), dataNorm.getNormalizedTableBody());

		// The dialog is modeless and is clipped to the frame's size. For example, a 1000x400
		// preferred size in an 800x600 frame at loc becomes 800x400, placed at (loc.x, loc.y +
		// 100).
		resDialog.setModal(false);
		resDialog.pack();
		Dimension dlgSize = resDialog.getPreferredSize();
		Dimension frmSize = this.getSize();
		if (dlgSize.getHeight() > frmSize.getHeight())
			dlgSize.height = (int) frmSize.getHeight();
		if (dlgSize.getWidth() > frmSize.getWidth())
			dlgSize.width = (int) frmSize.getWidth();
		resDialog.setSize(dlgSize);

		Point loc = getLocation();
		int y = (frmSize.height - dlgSize.height) / 2 + loc.y;
		resDialog.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, y);
		resDialog.show();
	}

	//Help | About action performed
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		aboutBox dlg = new aboutBox(this);
		// The position is computed from the preferred size before pack runs.
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = getLocation();
		dlg.setLocation(
			(frmSize.width - dlgSize.width) / 2 + loc.x,
			(frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}

    void informationMenuItem_actionPerformed(ActionEvent e){
		String message="";
		// With no sequences loaded, a fixed message is shown instead of asking the store.
		if(ab1listModel.isEmpty()){
			message="No sequence is loaded.....";
			JOptionPane.showMessageDialog(null,message,"Information...",JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		message = myData.getInforamtion();
		JOptionPane.showMessageDialog(null,message,"Information...",JOptionPane.INFORMATION_MESSAGE);
    }

    void jMenuItemSaveNormalize_actionPerformed(ActionEvent e){
		// The normalized text is rebuilt from myData on each save, and its line breaks are
		// converted before writing.
		DataNormalization tts = new DataNormalization(myData);
		String text=tts.getNormalizeString();
		text=text.replaceAll(EOL,EOL_SYSTEM);
		saveTextToFile(text);
    }

	void jMenuItemSaveTable_actionPerformed(ActionEvent e){
		// The table text is rebuilt from myData on each save, and its line breaks are converted
		// the same way.
		DataNormalization tts = new DataNormalization(myData);
		String text=tts.getTalbeString();
		text=text.replaceAll(EOL,EOL_SYSTEM);
		saveTextToFile(text);
    }

	/**
	 * A null file (cancelled, a directory, or overwrite declined) aborts the save. An IOException
	 * is printed to standard output and shown to the user.
	 */
	void saveTextToFile(String text){
		//get file
		File file = getFile("txt");
		if(file==null) return;

		//save it to a file
		try {
		   // FileWriter replaces any existing content; getFile has already asked before
		   // overwriting an existing file.
		   PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		   pw.write(text);
		   pw.close();
		} catch (IOException exception) {
		   System.out.println("Error: " + exception);
		   JOptionPane.showMessageDialog(this, "Error: " + exception, "Error message.......", JOptionPane.ERROR_MESSAGE);
		}
		repaint();
	}

	/**
	 * Returns null when the dialog is cancelled, when the choice is a directory, or when overwrite
	 * is declined. An accepted file is stored in myData.currFolder, which both choosers pass to
	 * setCurrentDirectory. The extension only selects the filter shown.
	 */
	File getFile(String extension) {
		//let user select a file to save to
		jfChooser1.setCurrentDirectory(myData.currFolder);
		jfChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
		jfChooser1.setMultiSelectionEnabled(false);
		MyFileFilter filter=new MyFileFilter(extension);
		jfChooser1.addChoosableFileFilter(filter);
		if (JFileChooser.APPROVE_OPTION == jfChooser1.showSaveDialog(this)) {
			// The filter is removed right away so the shared chooser does not collect filters.
			jfChooser1.removeChoosableFileFilter(filter);
			File file = jfChooser1.getSelectedFile();
			if (file.isDirectory())
				return null;
			else
				myData.currFolder=file;

			if (file.exists()) {
				String message =
					"A file named " + file.getName() + " already exists.\n";
				message =
					message
						+ "Do you want to replace it with the one you are saving?";
				boolean overWrite =
					sureAnswerFromUser("confirmation......", message);
				if (!overWrite)
					return null;
			}
			return file;
		} else {
			jfChooser1.removeChoosableFileFilter(filter);
			return null;
		}
	}

}
