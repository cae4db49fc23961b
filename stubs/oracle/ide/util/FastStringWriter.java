// Stand-in for the host IDE: a string writer.
package oracle.ide.util;

import java.io.StringWriter;

public class FastStringWriter extends StringWriter {
  public FastStringWriter(int size) {
    super(size);
  }
}
