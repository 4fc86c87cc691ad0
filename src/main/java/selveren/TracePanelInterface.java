package selveren;

import javax.swing.DefaultListModel;

/**
 * Callbacks the trace panel uses to reach its host frame, its data and the picked peaks.
 */
public interface TracePanelInterface {
    //update selection message info
    void updateMessage(PeakItem item);
    //test whether for setting peak (curation of base-calling)
    boolean  isForSettingPeak();
    //get the selected radio button id
    int getSelectedRadioButtonId();
    //get datastore
    DataStore getDataStore();
    //get parent frame
    MainFrame getParentFrame();
    //get list model
    DefaultListModel getListModel();
}
