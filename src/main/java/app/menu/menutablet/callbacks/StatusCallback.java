/*
 * Single-method listener that receives the names of printers reported in error.
 */
package app.menu.menutablet.callbacks;

import java.util.ArrayList;

public interface StatusCallback {

    void onPrintersError (ArrayList<String> printerNames);

}
