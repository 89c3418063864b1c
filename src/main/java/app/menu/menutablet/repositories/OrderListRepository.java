/*
 * Declares an empty repository class with no state or methods, so its instances hold and do
 * nothing.
 */
package app.menu.menutablet.repositories;

public class OrderListRepository {

}
