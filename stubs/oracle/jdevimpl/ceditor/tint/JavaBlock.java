// Stand-in for the host IDE: the tinted block that a Java source element opens.
package oracle.jdevimpl.ceditor.tint;

import oracle.ide.ceditor.tint.BlockType;
import oracle.javatools.parser.java.v2.model.SourceElement;

public final class JavaBlock {
  private final BlockType type;

  private JavaBlock(BlockType type) {
    this.type = type;
  }

  /** The block the element opens, or null for one that opens none. */
  public static JavaBlock getBlockForElement(SourceElement se) {
    BlockType type = switch (se.getSymbolKind()) {
      case 3, 55 -> BlockType.CLASS;
      case 5, 6, 19 -> BlockType.METHOD;
      case 33, 38, 45 -> BlockType.LOOP;
      case 34, 39 -> BlockType.CONDITION;
      case 31, 37, 44 -> BlockType.TRY;
      case 41 -> BlockType.SWITCH;
      case 42 -> BlockType.SYNCHRONIZED;
      default -> null;
    };
    return type == null ? null : new JavaBlock(type);
  }

  public static BlockType getBlockType(JavaBlock block) {
    return block == null ? null : block.type;
  }
}
