/*
 * Plain holder for a currency's numeric id, code and symbol.
 */
package app.menu.menutablet.models;

public class Currency {

    public int id;
    public String code;
    public String symbol;

}
