/*
 * Holds a single shared browse state for the whole process: a mode string that starts as BROWSE
 * and a list of selected paths. reset restores both, and callers read and change selectedPaths
 * directly through the public field.
 */
package telranex.rootbrowser.fileManager.root;

import java.util.ArrayList;

public class NavigationState {
    public static NavigationState instance = new NavigationState();
    private String mode;
    public ArrayList<String> selectedPaths;

    private NavigationState(){
        mode ="BROWSE";
        selectedPaths = new ArrayList<String>();
    }

    public void reset(){
        this.mode ="BROWSE";
        selectedPaths.clear();
    }

    public void setMode(String mode){
        this.mode =mode;
    }

    public String getMode(){
        return this.mode;
    }
}
