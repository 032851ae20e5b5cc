/*
 * Declares an empty class with no fields or methods.
 */
package mobi.zendanix.integrate.game.method;

public class PlaceholderGameMethod {

}
