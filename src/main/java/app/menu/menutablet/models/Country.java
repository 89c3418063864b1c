/*
 * Plain holder for currency formatting settings and a calling code.
 */
package app.menu.menutablet.models;

public class Country {

    public CurrencySettings currencySettings;
    public String callingCode;

}
