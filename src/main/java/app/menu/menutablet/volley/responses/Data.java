/*
 * Empty base type that most nested payload classes here extend; it adds no fields.
 */
package app.menu.menutablet.volley.responses;

public class Data {
}
