// Stand-in for the host IDE's styled text: runs of text, each with its attribute.
package oracle.javatools.ui.simplestyle;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class StyledTextModel {
  public record Run(String text, StyledTextAttribute attribute) {
  }

  private final List<Run> runs = new ArrayList<>();

  public StyledTextModel() {
  }

  public StyledTextModel(String text, StyledTextAttribute attribute) {
    addText(text, attribute);
  }

  public void addText(String text, StyledTextAttribute attribute) {
    runs.add(new Run(text, attribute));
  }

  public void prependText(String text, StyledTextAttribute attribute) {
    runs.add(0, new Run(text, attribute));
  }

  public List<Run> getRuns() {
    return runs;
  }

  public String toString() {
    return runs.stream().map(Run::text).collect(Collectors.joining());
  }
}
