/*
 * Models one segment of a Java editor breadcrumb bar: a short name, a long name, a start offset,
 * optional peek text and a background color. Instances are created only through the nested
 * Builder, which takes a name and a source element, derives the color from the element's block
 * type, and lets callers override the offset, names, peek text and child provider before build()
 * copies its fields. Child popup items come from a ChildProvider: the shared NoChildProvider
 * reports none, and DefaultChildProvider returns a fixed list. The background color is exposed
 * through AttributedBreadcrumb and falls back to the text area color whenever Java tinting is off.
 */
package oracle.jdevimpl.ceditor.breadcrumbs;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import oracle.ide.ceditor.tint.BlockType;
import oracle.ide.ceditor.tint.TintOptions;
import oracle.ide.config.Preferences;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.ui.breadcrumbs.AttributedBreadcrumb;
import oracle.javatools.ui.breadcrumbs.Breadcrumb;
import oracle.javatools.ui.breadcrumbs.PopupItem;
import oracle.javatools.ui.simplestyle.StyledTextModel;
import oracle.jdevimpl.ceditor.tint.JavaBlock;

final class JavaBreadcrumb implements Breadcrumb, AttributedBreadcrumb {
   private StyledTextModel shortNameModel;
   private StyledTextModel longNameModel;
   private int offset;
   private String peekText;
   private ChildProvider childProvider;
   private Color background = Color.WHITE;
   /**
    * Created once for the class; getBackground calls isEnabled on every request instead of caching
    * the result.
    */
   private static TintOptions javaTintOptions = TintOptions.getInstance(Preferences.getPreferences());

   private JavaBreadcrumb(Builder builder) {
      this.shortNameModel = builder.shortNameModel;
      this.longNameModel = builder.longNameModel;
      this.offset = builder.offset;
      this.childProvider = builder.childProvider;
      this.background = builder.background;
      // Empty or whitespace-only peek text is stored as null, so a caller only needs a null check;
      // for example "  \n" trims to "" and becomes null.
      if (builder.peekText != null) {
         this.peekText = builder.peekText.trim();
         if (this.peekText.length() == 0) {
            this.peekText = null;
         }
      }

   }

   public StyledTextModel getShortName() {
      return this.shortNameModel;
   }

   public StyledTextModel getLongName() {
      return this.longNameModel;
   }

   public int getStartOffset() {
      return this.offset;
   }

   public String getPeekText() {
      return this.peekText;
   }

   /**
    * The builder defaults the provider to NoChildProvider, so a breadcrumb built without one
    * returns false here and an empty list from getChildren.
    */
   public boolean hasChildren() {
      return this.childProvider.hasChildren();
   }

   public List<PopupItem> getChildren() {
      return this.childProvider.getChildren();
   }

   /**
    * Only the background color attribute is supported, and any other attribute yields null,
    * consistent with hasAttribute.
    */
   public Object getAttribute(Attribute attribute) {
      return attribute == Attribute.BACKGROUND_COLOR ? this.getBackground() : null;
   }

   public boolean hasAttribute(Attribute attribute) {
      return attribute == Attribute.BACKGROUND_COLOR;
   }

   /**
    * When tinting is disabled, the block color chosen by the builder is ignored and the
    * look-and-feel text area background is returned.
    */
   public Color getBackground() {
      return javaTintOptions.isEnabled() ? this.background : UIManager.getColor("TextArea.background");
   }

   interface ChildProvider {
      boolean hasChildren();

      List<PopupItem> getChildren();
   }

   static final class Builder {
      private StyledTextModel shortNameModel;
      private StyledTextModel longNameModel;
      private int offset;
      private String peekText;
      private ChildProvider childProvider;
      private Color background;

      /**
       * Starts with no children, the same bold model for the short and long names, and the color
       * of the element's block.
       */
      public Builder(String name, SourceElement se) {
         this.childProvider = JavaBreadcrumb.NoChildProvider.INSTANCE;
         this.shortNameModel = new StyledTextModel(name, JavaBreadcrumbsModel.boldAttr);
         // The long name shares the short-name model until longName() replaces it.
         this.longNameModel = this.shortNameModel;
         // The offset defaults to the element's start unless offset() overrides it.
         this.background = this.colorForElement(se);
         this.offset = se.getStartOffset();
      }

      public Builder offset(int offset) {
         this.offset = offset;
         return this;
      }

      public Builder shortName(StyledTextModel shortName) {
         this.shortNameModel = shortName;
         return this;
      }

      public Builder longName(StyledTextModel longName) {
         this.longNameModel = longName;
         return this;
      }

      public Builder childProvider(ChildProvider provider) {
         this.childProvider = provider;
         return this;
      }

      public Builder color(SourceElement se) {
         return this;
      }

      public Builder peek(String peekText) {
         this.peekText = peekText;
         return this;
      }

      /**
       * Finds the Java block for the element; if there is no block type, the text area background
       * is used, otherwise the color of the block type.
       */
      private Color colorForElement(SourceElement se) {
         Color color = null;
         JavaBlock block = JavaBlock.getBlockForElement(se);
         BlockType bt = JavaBlock.getBlockType(block);
         if (bt == null) {
            color = UIManager.getColor("TextArea.background");
         } else {
            color = bt.getColor();
         }

         return color;
      }

      /**
       * Each call creates a new breadcrumb from the builder's current fields, so one builder can
       * produce several breadcrumbs.
       */
      public JavaBreadcrumb build() {
         return new JavaBreadcrumb(this);
      }
   }

   /**
    * Always reports that it has children, even when the list it was given is empty.
    */
   static final class DefaultChildProvider implements ChildProvider {
      private List<PopupItem> children;

      DefaultChildProvider(List<PopupItem> children) {
         this.children = children;
      }

      public boolean hasChildren() {
         return true;
      }

      public List<PopupItem> getChildren() {
         return this.children;
      }
   }

   static final class NoChildProvider implements ChildProvider {
      /**
       * One shared instance, used as the builder's default provider.
       */
      static NoChildProvider INSTANCE = new NoChildProvider();
      private static final List<PopupItem> emptyList = new ArrayList<>();

      public boolean hasChildren() {
         return false;
      }

      public List<PopupItem> getChildren() {
         return emptyList;
      }
   }
}
