/*
 * Builds the breadcrumb trail for the Java editor from the parsed source element at the caret.
 * updateModel takes the element from a Context, and processSourceElement then climbs through its
 * parents recursively. For each recognized class, method or statement it puts a crumb at the front
 * of the list, so the finished list runs outermost first. Listeners are told after every rebuild,
 * even when the list ends up empty. Class crumbs get a lazily built popup of constructors, methods
 * and nested classes with icons from getIcon; switch and try crumbs get fixed popups of their
 * labels and catch clauses. Method and class names are printed through one cached FastStringWriter
 * lent out and returned under the class lock, and the static text attributes must be set by a
 * constructor before any crumb text is styled.
 */
package oracle.jdevimpl.ceditor.breadcrumbs;

import java.awt.Font;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.UIManager;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.util.FastStringWriter;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceDoStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceElseClause;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceIfStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchLabel;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSynchStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceWhileStatement;
import oracle.javatools.ui.breadcrumbs.Breadcrumb;
import oracle.javatools.ui.breadcrumbs.BreadcrumbsModel;
import oracle.javatools.ui.breadcrumbs.BreadcrumbsModelListener;
import oracle.javatools.ui.breadcrumbs.PopupItem;
import oracle.javatools.ui.simplestyle.StyledTextAttribute;
import oracle.javatools.ui.simplestyle.StyledTextModel;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.explorer.OverlayedIcon;
import oracle.jdevimpl.java.explorer.SideBySideIcon;

/**
 * The crumb list is discarded and rebuilt whole on each updateModel call, and index 0 always holds
 * the outermost crumb.
 */
final class JavaBreadcrumbsModel implements BreadcrumbsModel {
  /**
   * Kept free of duplicates by addBreadcrumbsModelListener and notified in the order listeners
   * were added.
   */
  private LinkedList<BreadcrumbsModelListener> listeners = new LinkedList<>();
  /**
   * Ordered outermost first, because processSourceElement inserts at index 0 while it climbs
   * upward from the innermost element.
   */
  private ArrayList<Breadcrumb> crumbs = new ArrayList<>();
  /**
   * Static and shared by every instance: they are null until the first constructor runs, and each
   * new model replaces both with attributes derived from the current label font.
   */
  static StyledTextAttribute normalAttr = null;
  static StyledTextAttribute boldAttr = null;

  /**
   * Expects the look and feel to define "Label.font"; the bold variant styles keywords and names,
   * the normal one styles expressions and parameter lists.
   */
  JavaBreadcrumbsModel() {
    Font font = UIManager.getFont("Label.font");
    normalAttr = new StyledTextAttribute(font, null);
    boldAttr = new StyledTextAttribute(font.deriveFont(Font.BOLD), null);
  }

  /**
   * A single-slot cache that holds at most one idle writer; it is null before any writer has been
   * freed and while the cached one is lent out.
   */
  private static FastStringWriter sharedStringBuffer = null;

  // Reuses a single cached writer when available, otherwise creates a new one.
  protected static synchronized FastStringWriter allocFastStringBuffer() {
      // When the slot is empty a new writer with capacity 100 is made; otherwise the slot is
      // cleared so two callers never hold the same writer.
      if (sharedStringBuffer == null) return new FastStringWriter(100);
      FastStringWriter buffer = sharedStringBuffer;
      sharedStringBuffer = null;
      return buffer;
  }

  /**
   * A writer goes back into the slot only when the slot is empty, so surplus writers are simply
   * dropped. It is reset to length 0 first so the next borrower starts with empty text.
   */
  protected static synchronized void freeFastStringBuffer(FastStringWriter buffer) {
      if (buffer != null && sharedStringBuffer == null) {
          buffer.getBuffer().setLength(0);
          sharedStringBuffer = buffer;
      }
  }

  /**
   * Anything other than a SourceElement in the element's data leaves the list empty, yet listeners
   * are still notified so the view clears.
   */
  void updateModel(Context context) {
    this.crumbs.clear();

    try {
      Element element = context.getElement();
      if (element != null) {
        Object data = element.getData();

        if (data != null) {
          if (data instanceof SourceElement) {
            SourceElement se = (SourceElement)data;

            // The element is passed twice: the first argument moves up on each recursion, while
            // the second stays fixed at the caret so the switch case can compare offsets against
            // it.
            processSourceElement(se, se);
          }
        }
      }
    }
    catch (ExpiredTextBufferException expired) {
      // The buffer changed during the climb, so any crumbs already added are dropped rather than
      // showing a half-built trail.
      this.crumbs.clear();
    }

    this.fireBreadcrumbsUpdated();
  }

  /**
   * Dispatches on the symbol kind, puts zero, one or two crumbs at the front, then recurses on
   * nextElement, which is normally the parent. Catch, else and if override nextElement to skip
   * nodes they already cover. Unhandled kinds add nothing, but the climb continues until a null
   * parent ends it.
   */
  private void processSourceElement(SourceElement se, SourceElement originalElement) throws ExpiredTextBufferException {
    SourceElement nextElement = se.getParent();
    JavaBreadcrumb breadcrumb;
    StyledTextModel longModel;
    StringBuffer peekBuffer;
    String peek;
    List<PopupItem> children;

    switch (se.getSymbolKind()) {
      case 3: {
        SourceClass sourceClass = (SourceClass)se;
        if (sourceClass.getNameElement() != null) {
          // The peek starts just after the doc comment when there is one, else at the declaration
          // start, and ends at the body opening, or at the end of the name when the body offset is
          // -1.
          int start = sourceClass.getDocComment() != null ? sourceClass.getDocComment().getEndOffset() + 1 : sourceClass.getStartOffset();
          int end = sourceClass.getSourceBody().getStartOffset() != -1 ? sourceClass.getSourceBody().getStartOffset() : sourceClass.getNameElement().getEndOffset();
          int offset = sourceClass.getStartOffset();
          // getText is relative to the class start, hence the subtraction: a class at offset 100
          // with no doc comment and its body at 130 yields substring(0, 30), the header alone.
          String peekText = sourceClass.getText().substring(start - offset, end - offset);
          breadcrumb = (new JavaBreadcrumb.Builder(getClassNameString(sourceClass), se)).peek(peekText).
                  childProvider(new ClassChildProvider(sourceClass)).build();
          this.crumbs.add(0, breadcrumb);
        }
        break;
      }
      case 5:
        // A crumb labelled "static" that carries no peek, long name or popup.
        breadcrumb = (new JavaBreadcrumb.Builder("static", se)).build();
        this.crumbs.add(0, breadcrumb);
        break;
      case 6:
      case 19: {
        // Kinds 6 and 19 are both handled as SourceMethod and produce the same crumb shape.
        SourceMethod sourceMethod = (SourceMethod)se;
        if (sourceMethod.getNameElement() != null) {
          int start = sourceMethod.getDocComment() != null ? sourceMethod.getDocComment().getEndOffset() + 1 : sourceMethod.getStartOffset();
          // The peek runs up to the start of the method block, or to the end of the name when
          // there is no block.
          int end = sourceMethod.getBlock() != null ? sourceMethod.getBlock().getStartOffset() : sourceMethod.getNameElement().getEndOffset();
          int offset = sourceMethod.getStartOffset();
          String peekText = sourceMethod.getText().substring(start - offset, end - offset);
          // The short label is the bare name, while the long name is the printed signature with
          // the name in bold.
          breadcrumb = (new JavaBreadcrumb.Builder(sourceMethod.getName(), se)).peek(peekText).longName(getLongMethodName(sourceMethod)).build();
          this.crumbs.add(0, breadcrumb);
        }
        break;
      }
      case 31: {
        SourceCatchClause sourceCatch = (SourceCatchClause)se;
        longModel = new StyledTextModel("catch", boldAttr);
        if (sourceCatch.getCatchVariable() != null) {
          longModel.addText(" (" + sourceCatch.getCatchVariable().getText() + ")", normalAttr);
          // The peek adds the caught variable's text and a trailing newline; without a variable it
          // is just "catch".
          peek = "catch (" + sourceCatch.getCatchVariable().getText() + ")\n";
        } else {
          peek = "catch";
        }

        breadcrumb = (new JavaBreadcrumb.Builder("catch", se)).peek(peek).longName(longModel).build();
        this.crumbs.add(0, breadcrumb);
        // Skips the clause's direct parent, so the climb resumes at its grandparent instead.
        nextElement = sourceCatch.getParent().getParent();
        break;
      }
      case 33: {
        SourceDoStatement sourceDo = (SourceDoStatement)se;
        longModel = new StyledTextModel("do", boldAttr);
        // The long name reads "do...while " followed by the condition flattened by removeNewlines,
        // while the peek keeps the condition's raw line breaks.
        longModel.addText("...", normalAttr);
        longModel.addText("while ", boldAttr);
        if (sourceDo.getControlExpression() != null) {
          longModel.addText(this.removeNewlines(sourceDo.getControlExpression().getText()), normalAttr);
        }

        peek = sourceDo.getControlExpression() != null ? "do...while " + sourceDo.getControlExpression().getText() : "do...while";
        breadcrumb = (new JavaBreadcrumb.Builder("do", se)).peek(peek).longName(longModel).build();
        this.crumbs.add(0, breadcrumb);
        break;
      }
      case 34: {
        SourceElseClause sourceElse = (SourceElseClause)se;
        peekBuffer = new StringBuffer(" else");
        longModel = new StyledTextModel(" else", boldAttr);
        // addIfElses prepends the owning if and any enclosing else/if chain, and returns the first
        // element above it. That element becomes nextElement, so those ifs get no crumbs of their
        // own. For "if (x) {...} else {...}" the peek becomes "if" plus the condition text, a
        // newline, and " else".
        nextElement = this.addIfElses(sourceElse.getOwningIf(), longModel, peekBuffer);
        breadcrumb = (new JavaBreadcrumb.Builder("else", se)).longName(longModel).peek(peekBuffer.toString()).build();
        this.crumbs.add(0, breadcrumb);
        break;
      }
      case 37:
        breadcrumb = (new JavaBreadcrumb.Builder("finally", se)).build();
        this.crumbs.add(0, breadcrumb);
        break;
      case 38: {
        SourceForStatement sourceFor = (SourceForStatement)se;
        longModel = new StyledTextModel("for", boldAttr);
        // By default the long name is everything after the keyword "for", flattened.
        longModel.addText(this.removeNewlines(sourceFor.getText().substring(3)), normalAttr);
        peek = sourceFor.getText();
        // With a primary clause the text is cut where that clause starts: a statement at 500 with
        // its clause at 520 gives substring(3, 20), the characters after "for" up to the clause.
        if (sourceFor.getPrimaryClause() != null) {
          int start = sourceFor.getStartOffset();
          int end = sourceFor.getPrimaryClause().getStartOffset();
          longModel = new StyledTextModel("for", boldAttr);
          longModel.addText(this.removeNewlines(sourceFor.getText().substring(3, end - start)), normalAttr);
          peek = "for " + sourceFor.getText().substring(3, end - start);
        }

        breadcrumb = (new JavaBreadcrumb.Builder("for", se)).peek(peek).longName(longModel).build();
        this.crumbs.add(0, breadcrumb);
        break;
      }
      case 39: {
        SourceIfStatement sourceIf = (SourceIfStatement)se;
        longModel = new StyledTextModel();
        peekBuffer = new StringBuffer();
        // The whole if crumb text comes from addIfElses, and the climb resumes above the if/else
        // chain.
        nextElement = this.addIfElses(sourceIf, longModel, peekBuffer);
        breadcrumb = (new JavaBreadcrumb.Builder("if", se)).peek(peekBuffer.toString()).longName(longModel).build();
        this.crumbs.add(0, breadcrumb);
        break;
      }
      case 41: {
        SourceSwitchStatement sourceSwitch = (SourceSwitchStatement)se;
        longModel = new StyledTextModel("switch", boldAttr);
        if (sourceSwitch.getControlExpression() != null) {
          longModel.addText(this.removeNewlines(sourceSwitch.getControlExpression().getText()), normalAttr);
        }

        peek = sourceSwitch.getControlExpression() != null ? "switch " + sourceSwitch.getControlExpression().getText() : "switch";
        SourceSwitchLabel caretLabel = null;
        SourceElement[] switchElems = sourceSwitch.getContainedElements();
        children = new ArrayList<>();
        // The labels are read only when the second contained element is a block, and they are
        // taken from that block's first contained element.
        if (switchElems != null && switchElems.length > 1 && switchElems[1] instanceof SourceBlockStatement) {
          SourceElement switchBlock = switchElems[1];
          switchBlock = switchBlock.getContainedElements()[0];
          SourceElement[] blockElems = switchBlock.getContainedElements();

          for (SourceElement blockElem : blockElems) {
            if (blockElem instanceof SourceSwitchLabel) {
              SourceSwitchLabel label = (SourceSwitchLabel)blockElem;
              if (label.getExpression() != null) {
                // Only labels with an expression become popup entries, each placed at its
                // expression's offset, so a default label has no entry.
                children.add((new PopupItem()).name("case " + label.getExpression().getText()).offset(label.getExpression().getStartOffset()));
              }

              // Labels are visited in array order and later matches overwrite earlier ones, so the
              // last label starting before the caret wins. With labels at 200 and 260 and the
              // caret element at 270, the second label is chosen.
              if (originalElement.getStartOffset() > blockElem.getStartOffset()) {
                caretLabel = label;
              }
            }
          }
        }

        // Built before the case crumb but inserted after it, so the switch crumb ends up in front.
        JavaBreadcrumb switchCrumb = (new JavaBreadcrumb.Builder("switch", se)).peek(peek).longName(longModel).childProvider(new JavaBreadcrumb.DefaultChildProvider(children)).build();
        if (caretLabel != null) {
          StyledTextModel shortCaseModel = new StyledTextModel("case", boldAttr);
          longModel = new StyledTextModel("case", boldAttr);
          if (caretLabel.getExpression() != null) {
            longModel.addText(" " + caretLabel.getExpression().getText(), normalAttr);
          }

          String casePeek = caretLabel.getExpression() != null ? "case " + caretLabel.getExpression().getText() : "default";
          // The case crumb's short label is a bold "case", and its peek falls back to "default"
          // when the label has no expression.
          breadcrumb = (new JavaBreadcrumb.Builder("case", caretLabel)).peek(casePeek).shortName(shortCaseModel).longName(longModel).build();
          this.crumbs.add(0, breadcrumb);
        }

        // Inserting at index 0 after the case crumb leaves the order as switch then case.
        this.crumbs.add(0, switchCrumb);
        break;
      }
      case 42: {
        SourceSynchStatement sourceSync = (SourceSynchStatement)se;
        longModel = new StyledTextModel("synchronized", boldAttr);
        if (sourceSync.getControlExpression() != null) {
          longModel.addText(" " + this.removeNewlines(sourceSync.getControlExpression().getText()), normalAttr);
        }

        peek = sourceSync.getControlExpression() != null ? "synchronized " + sourceSync.getControlExpression().getText() : "synchronized";
        // Labelled "sync" in the trail, while the long name and peek spell out "synchronized" with
        // its lock expression.
        breadcrumb = (new JavaBreadcrumb.Builder("sync", se)).peek(peek).longName(longModel).build();
        this.crumbs.add(0, breadcrumb);
        break;
      }
      case 44: {
        SourceTryStatement sourceTry = (SourceTryStatement)se;
        peek = "try";
        List<SourceCatchClause> catches = sourceTry.getCatchClauses();
        children = null;
        // With no catch clauses the peek stays "try" and the crumb gets NoChildProvider.
        if (catches.size() > 0) {
          StringBuffer sb = new StringBuffer("try...\n");
          children = new ArrayList<>();
          // The popup starts with an entry for the try itself at the statement's start, followed
          // by one entry per catch clause that has a variable.
          children.add((new PopupItem()).name("try").offset(sourceTry.getStartOffset()));

          for (SourceCatchClause c : catches) {
            if (c.getCatchVariable() != null) {
              String catchText = "catch (" + c.getCatchVariable().getText() + ")";
              children.add((new PopupItem()).name(catchText).offset(c.getStartOffset()));
              sb.append(catchText);
              sb.append("\n");
            }
          }

          // Removes the final newline: with catches that all lack variables this leaves just
          // "try...".
          sb.deleteCharAt(sb.length() - 1);
          peek = sb.toString();
        }

        breadcrumb = (new JavaBreadcrumb.Builder("try", sourceTry)).peek(peek).childProvider(children != null ? new JavaBreadcrumb.DefaultChildProvider(children) : JavaBreadcrumb.NoChildProvider.INSTANCE).build();
        this.crumbs.add(0, breadcrumb);
        break;
      }
      case 45: {
        SourceWhileStatement sourceWhile = (SourceWhileStatement)se;
        longModel = new StyledTextModel("while", boldAttr);
        if (sourceWhile.getControlExpression() != null) {
          longModel.addText(" " + this.removeNewlines(sourceWhile.getControlExpression().getText()), normalAttr);
        }

        peek = sourceWhile.getControlExpression() != null ? "while " + sourceWhile.getControlExpression().getText() : "while";
        breadcrumb = (new JavaBreadcrumb.Builder("while", se)).peek(peek).longName(longModel).build();
        this.crumbs.add(0, breadcrumb);
        break;
      }
      case 55: {
        SourceNewClassExpression sourceNewClassExp = (SourceNewClassExpression)se;
        // Only an anonymous class with a known type gets a crumb.
        if (sourceNewClassExp.getSourceType() != null && sourceNewClassExp.getAnonymousClass() != null) {
          int start = 0;
          int end = 0;
          String peekText = "";
          // The peek start depends on context: the variable's start when the expression
          // initializes a local or field, the call's start when the grandparent is a method call,
          // and otherwise the expression's own start.
          if (!(sourceNewClassExp.getParent() instanceof SourceLocalVariable) &&
                  !(sourceNewClassExp.getParent() instanceof SourceFieldVariable)) {
              if (sourceNewClassExp.getParent().getParent() != null && sourceNewClassExp.getParent().getParent() instanceof SourceMethodCallExpression) {
                  start = sourceNewClassExp.getParent().getParent().getStartOffset();
                  // For "foo(new Runnable() {" with the call at 1000 and the body at 1019, the
                  // peek is substring(0, 19), which ends just before the brace.
                  end = sourceNewClassExp.getAnonymousClass().getSourceBody().getStartOffset() != -1 ?
                          sourceNewClassExp.getAnonymousClass().getSourceBody().getStartOffset() : sourceNewClassExp.getEndOffset();
                  peekText = sourceNewClassExp.getParent().getParent().getText().substring(0, end - start);
              } else {
                  start = sourceNewClassExp.getStartOffset();
                  end = sourceNewClassExp.getAnonymousClass().getSourceBody().getStartOffset() != -1 ?
                          sourceNewClassExp.getAnonymousClass().getSourceBody().getStartOffset() : sourceNewClassExp.getEndOffset();
                  peekText = sourceNewClassExp.getText().substring(0, end - start);
              }
          } else {
              start = sourceNewClassExp.getParent().getStartOffset();
              end = sourceNewClassExp.getAnonymousClass().getSourceBody().getStartOffset() != -1 ?
                      sourceNewClassExp.getAnonymousClass().getSourceBody().getStartOffset() : sourceNewClassExp.getEndOffset();
              peekText = sourceNewClassExp.getParent().getText().substring(0, end - start);
          }

          // The label is the instantiated type's name, and the popup lists the anonymous class's
          // own members.
          breadcrumb = (new JavaBreadcrumb.Builder(sourceNewClassExp.getSourceType().getName(), se)).peek(peekText).
                  childProvider(new ClassChildProvider(sourceNewClassExp.getAnonymousClass())).build();
          this.crumbs.add(0, breadcrumb);
        }
      }
    }

    if (nextElement != null) {
      this.processSourceElement(nextElement, originalElement);
    }

  }

  /**
   * The printed signature is split at its first '('; with no parenthesis the whole string is bold.
   */
  public static StyledTextModel getLongMethodName(SourceMethod sourceMethod) {
    String name = getLongMethodNameString(sourceMethod);
    StyledTextModel textModel = new StyledTextModel();
    // The name is bold and the parameter list normal, so "foo(int)" becomes bold "foo" then
    // "(int)".
    int paren = name.indexOf('(');
    if (paren >= 0) {
      textModel.addText(name.substring(0, paren), boldAttr);
      textModel.addText(name.substring(paren), normalAttr);
    } else {
      textModel.addText(name, boldAttr);
    }

    return textModel;
  }

  /**
   * The borrowed writer is returned right after toString, so the next caller can reuse it.
   */
  public static String getLongMethodNameString(SourceMethod sourceMethod) {
    FastStringWriter buffer = allocFastStringBuffer();
    sourceMethod.print(buffer, 1);
    String s = buffer.toString();
    freeFastStringBuffer(buffer);
    return s;
  }

  /**
   * Same borrow-print-return pattern as getLongMethodNameString, applied to a class.
   */
  public static String getClassNameString(SourceClass sourceClass) {
    FastStringWriter buffer = allocFastStringBuffer();
    sourceClass.print(buffer, 1);
    String s = buffer.toString();
    freeFastStringBuffer(buffer);
    return s;
  }

  /**
   * Walks up through any chain of else clauses and if statements, adding each at the front of both
   * texts. It returns the first element outside the chain, or the chain's top element itself when
   * that element has no parent.
   */
  private SourceElement addIfElses(SourceElement se, StyledTextModel styleModel, StringBuffer sb) {
    if (se instanceof SourceElseClause) {
      // The peek gets "else" plus a line break, while the styled name gets a spaced, bold " else
      // ".
      sb.insert(0, "else\n");
      styleModel.prependText(" else ", boldAttr);
      if (se.getParent() != null) {
        return this.addIfElses(se.getParent(), styleModel, sb);
      }
    } else if (se instanceof SourceIfStatement) {
      SourceIfStatement seIf = (SourceIfStatement)se;
      // Each insert goes at the front, so the pieces are added in reverse to produce "if", a
      // space, the condition and a newline.
      sb.insert(0, "\n");
      if (seIf.getControlExpression() != null) {
        sb.insert(0, seIf.getControlExpression().getText());
        sb.insert(0, " ");
        styleModel.prependText(" " + seIf.getControlExpression().getText(), normalAttr);
      }

      styleModel.prependText("if", boldAttr);
      sb.insert(0, "if");
      if (se.getParent() != null) {
        return this.addIfElses(se.getParent(), styleModel, sb);
      }
    }

    return se;
  }

  /**
   * StringTokenizer splits on spaces, tabs, newlines, carriage returns and form feeds, so every
   * whitespace run becomes one space: "(a &&\n   b)" becomes "(a && b)". Empty input returns "".
   */
  private String removeNewlines(String s) {
    if (s.length() <= 0) {
      return "";
    } else {
      StringBuffer sb = new StringBuffer();
      StringTokenizer tokenizer = new StringTokenizer(s);

      while (tokenizer.hasMoreTokens()) {
        sb.append(" ");
        sb.append(tokenizer.nextToken().trim());
      }

      if (sb.length() > 0) {
        // Removes the leading space added before the first token.
        sb.deleteCharAt(0);
      }
      return sb.toString();
    }
  }

  public int getBreadcrumbCount() {
    return this.crumbs.size();
  }

  public Breadcrumb getBreadcrumb(int index) {
    return this.crumbs.get(index);
  }

  public void addBreadcrumbsModelListener(BreadcrumbsModelListener listener) {
    // Adding a listener that is already registered does nothing.
    if (!this.listeners.contains(listener)) {
      this.listeners.add(listener);
    }

  }

  public void removeBreadcrumbsModelListener(BreadcrumbsModelListener listener) {
    if (this.listeners.contains(listener)) {
      this.listeners.remove(listener);
    }

  }

  /**
   * Called at the end of every updateModel, including when the buffer expired.
   */
  private void fireBreadcrumbsUpdated() {
    for (BreadcrumbsModelListener listener : this.listeners) {
      listener.breadcrumbsUpdated();
    }

  }

  public boolean hasChildren(Breadcrumb breadcrumb) {
    // Every crumb this model creates is a JavaBreadcrumb, and any other Breadcrumb would cause a
    // ClassCastException here.
    return ((JavaBreadcrumb)breadcrumb).hasChildren();
  }

  /**
   * Methods without a source element are skipped; each remaining entry shows the printed
   * signature, jumps to the method start and carries its icon.
   */
  private static void createPopupMethods(Collection<JavaMethod> methods, Collection<PopupItem> items) {
    for (JavaMethod method : methods) {
      SourceMethod sourceMethod = (SourceMethod)method.getSourceElement();
      if (sourceMethod == null) {
        continue;
      }

      PopupItem popupItem = (new PopupItem()).name(getLongMethodNameString(sourceMethod));
      popupItem.offset(sourceMethod.getStartOffset()).icon(getIcon(sourceMethod));
      items.add(popupItem);
    }
  }

  /**
   * The same approach as createPopupMethods, applied to classes and using the printed class name.
   */
  private static void createPopupClasses(Collection<JavaClass> classes, Collection<PopupItem> items) {
    for (JavaClass aClass : classes) {
      SourceClass sourceClass = (SourceClass)aClass.getSourceElement();
      if (sourceClass == null) {
        continue;
      }

      PopupItem popupItem = (new PopupItem()).name(getClassNameString(sourceClass));
      popupItem.offset(sourceClass.getStartOffset()).icon(getIcon(sourceClass));
      items.add(popupItem);
    }
  }

  /**
   * Combines a kind icon with a modifier icon side by side. Kind 3 chooses between interface and
   * class, kinds 4 and 8 between constructor and method, and any other kind throws.
   */
  public static Icon getIcon(JavaElement item) {
    Icon itemIcon = null;
    int kind = item.getElementKind();
    Icon kindIcon;
    switch(kind) {
      case 3:
        JavaType javaType = (JavaType)item;
        if (javaType.isInterface()) {
          kindIcon = OracleIcons.getIcon("interface.png");
        } else {
          kindIcon = OracleIcons.getIcon("class.png");
        }
        break;
      case 4:
      case 8:
        if (item instanceof JavaMethod && ((JavaMethod)item).isConstructor()) {
          kindIcon = OracleIcons.getIcon("constructor.png");
        } else {
          kindIcon = OracleIcons.getIcon("method.png");
        }
        break;
      default:
        throw new RuntimeException("Not an supported type" + kind);
    }

    if (kind == 3 || kind == 4 || kind == 8 || kind == 5) {
      int modifiers = item.getModifiers();
      Icon accessIcon;
      // Exactly one access icon is picked, checking public, then protected, then private, with a
      // fallback for none of these.
      if (Modifier.isPublic(modifiers)) {
        accessIcon = JavaArb.getIcon(60);
      } else if (Modifier.isProtected(modifiers)) {
        accessIcon = JavaArb.getIcon(61);
      } else if (Modifier.isPrivate(modifiers)) {
        accessIcon = JavaArb.getIcon(62);
      } else {
        accessIcon = JavaArb.getIcon(63);
      }

      // Static adds an overlay, and then final or, failing that, abstract adds one more on top.
      if (Modifier.isStatic(modifiers)) {
        Icon staticIcon = JavaArb.getIcon(64);
        accessIcon = new OverlayedIcon(staticIcon, accessIcon);
      }

      if (Modifier.isFinal(modifiers)) {
        Icon finalIcon = JavaArb.getIcon(65);
        accessIcon = new OverlayedIcon(finalIcon, accessIcon);
      } else if (Modifier.isAbstract(modifiers)) {
        Icon abstractIcon = JavaArb.getIcon(66);
        accessIcon = new OverlayedIcon(abstractIcon, accessIcon);
      }

      kindIcon = new SideBySideIcon(kindIcon, accessIcon, 1);
    }

    return kindIcon;
  }

  /**
   * Builds the member popup for a class crumb only on first request and keeps it afterward, while
   * hasChildren reports true even when the class declares nothing.
   */
  private class ClassChildProvider implements JavaBreadcrumb.ChildProvider {
    private SourceClass sourceClass;
    private List<PopupItem> children;

    private ClassChildProvider(SourceClass sourceClass) {
      this.sourceClass = sourceClass;
    }

    @Override
    public boolean hasChildren() {
      return true;
    }

    @Override
    public List<PopupItem> getChildren() {
      // The first call fills the list with constructors, then methods, then nested classes, and
      // sorts it by PopupItem's natural order; later calls return the same list.
      if (this.children == null) {
        this.children = new ArrayList<>();
        JavaBreadcrumbsModel.createPopupMethods(this.sourceClass.getDeclaredConstructors(), this.children);
        JavaBreadcrumbsModel.createPopupMethods(this.sourceClass.getDeclaredMethods(), this.children);
        JavaBreadcrumbsModel.createPopupClasses(this.sourceClass.getDeclaredClasses(), this.children);
        Collections.sort(this.children);
      }

      return this.children;
    }
  }
}
