/*
 * English resource bundle that declares nothing and inherits every entry from Bundle.
 */
package oracle.jdevimpl.ceditor.breadcrumbs;

public class Bundle_en extends Bundle {
}
