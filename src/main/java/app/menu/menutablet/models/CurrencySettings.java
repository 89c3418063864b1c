/*
 * Number formatting options: symbol spacing and position, decimal and thousands separators.
 */
package app.menu.menutablet.models;

public class CurrencySettings {

    public boolean currencySpace;
    public String decimalSeparator;
    public String symbolPosition;
    public String thousandsSeparator;
}
