// Stand-in for the host IDE's Java parser: parses a document's text with JavaParser and wraps each
// node in the source element of its kind.
package oracle.javatools.parser.java.v2.model;

import java.io.StringWriter;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.Position;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Modifier.Keyword;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.ConstructorDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.InitializerDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.comments.JavadocComment;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.expr.ObjectCreationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.nodeTypes.NodeWithSimpleName;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.CatchClause;
import com.github.javaparser.ast.stmt.DoStmt;
import com.github.javaparser.ast.stmt.ForEachStmt;
import com.github.javaparser.ast.stmt.ForStmt;
import com.github.javaparser.ast.stmt.IfStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.stmt.SwitchEntry;
import com.github.javaparser.ast.stmt.SwitchStmt;
import com.github.javaparser.ast.stmt.SynchronizedStmt;
import com.github.javaparser.ast.stmt.TryStmt;
import com.github.javaparser.ast.stmt.WhileStmt;
import com.github.javaparser.ast.type.ClassOrInterfaceType;

import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.statement.*;

/**
 * One parse of a document. Once the document changes, the text of its elements is expired.
 */
public final class JavaSourceParser implements DocumentListener {
  private static final Map<Keyword, Integer> MODIFIERS = Map.of(Keyword.PUBLIC, Modifier.PUBLIC,
      Keyword.PROTECTED, Modifier.PROTECTED, Keyword.PRIVATE, Modifier.PRIVATE, Keyword.STATIC, Modifier.STATIC,
      Keyword.FINAL, Modifier.FINAL, Keyword.ABSTRACT, Modifier.ABSTRACT);
  private final String text;
  private final int[] lines;
  private final Map<Node, E> elements = new IdentityHashMap<>();
  private final E root;
  private boolean expired;

  public JavaSourceParser(Document doc) {
    try {
      text = doc.getText(0, doc.getLength());
    } catch (BadLocationException e) {
      throw new IllegalStateException(e);
    }
    lines = IntStream.concat(IntStream.of(0),
        IntStream.range(0, text.length()).filter(i -> text.charAt(i) == '\n').map(i -> i + 1)).toArray();
    ParseResult<CompilationUnit> result = new JavaParser().parse(text);
    root = result.isSuccessful() ? build(result.getResult().get(), null) : null;
    doc.addDocumentListener(this);
  }

  /** The innermost element containing the offset; null when the text did not parse. */
  public SourceElement getElementAt(int offset) {
    E e = root;
    for (int i = 0; e != null && i < e.kids.size(); i++) {
      E kid = e.kids.get(i);
      if (kid.start <= offset && offset < kid.end) {
        e = kid;
        i = -1;
      }
    }
    return e;
  }

  public void insertUpdate(DocumentEvent e) {
    expire(e);
  }

  public void removeUpdate(DocumentEvent e) {
    expire(e);
  }

  public void changedUpdate(DocumentEvent e) {
  }

  private void expire(DocumentEvent e) {
    expired = true;
    e.getDocument().removeDocumentListener(this);
  }

  private int offset(Position p) {
    return lines[p.line - 1] + p.column - 1;
  }

  private int begin(Node n) {
    int b = offset(n.getBegin().get());
    if (n instanceof VariableDeclarator) {
      return Math.min(b, begin(((VariableDeclarator) n).getType()));
    }
    return n instanceof BodyDeclaration && n.getComment().orElse(null) instanceof JavadocComment
        ? Math.min(b, begin(n.getComment().get())) : b;
  }

  private int end(Node n) {
    return offset(n.getEnd().get()) + 1;
  }

  private E el(Node n) {
    return elements.get(n);
  }

  private static E kind(E e, int kind) {
    e.kind = kind;
    return e;
  }

  private static E add(E parent, E e, Node n, int start, int end) {
    e.n = n;
    e.parent = parent;
    e.start = start;
    e.end = end;
    if (parent != null) {
      parent.kids.add(e);
    }
    return e;
  }

  private E make(Node n) {
    if (n instanceof TypeDeclaration) return kind(new Cls(), 3);
    if (n instanceof InitializerDeclaration) return kind(new E(), 5);
    if (n instanceof MethodDeclaration) return kind(new Meth(), 6);
    if (n instanceof ConstructorDeclaration) return kind(new Meth(), 19);
    if (n instanceof CatchClause) return kind(new Catch(), 31);
    if (n instanceof DoStmt) return kind(new Do(), 33);
    if (n instanceof ForStmt || n instanceof ForEachStmt) return kind(new For(), 38);
    if (n instanceof IfStmt) return kind(new If(), 39);
    if (n instanceof SwitchStmt) return kind(new Switch(), 41);
    if (n instanceof SynchronizedStmt) return kind(new Synch(), 42);
    if (n instanceof TryStmt) return kind(new Try(), 44);
    if (n instanceof WhileStmt) return kind(new While(), 45);
    if (n instanceof ObjectCreationExpr && ((ObjectCreationExpr) n).getAnonymousClassBody().isPresent()) return kind(new New(), 55);
    if (n instanceof MethodCallExpr) return new Call();
    if (n instanceof VariableDeclarator) return n.getParentNode().get() instanceof FieldDeclaration ? new Field() : new Local();
    if (n instanceof ClassOrInterfaceType) return new Ref();
    return new E();
  }

  private E build(Node n, E parent) {
    E e = add(parent, make(n), n, begin(n), end(n));
    elements.put(n, e);
    // Children that hang under an element of their own: a control expression spanning its
    // parentheses, an else, a finally, a call's argument list, an anonymous class's members.
    Map<Node, E> route = new IdentityHashMap<>();
    Node cond = n instanceof IfStmt ? ((IfStmt) n).getCondition() : n instanceof WhileStmt ? ((WhileStmt) n).getCondition()
        : n instanceof DoStmt ? ((DoStmt) n).getCondition() : n instanceof SwitchStmt ? ((SwitchStmt) n).getSelector()
        : n instanceof SynchronizedStmt ? ((SynchronizedStmt) n).getExpression() : null;
    if (cond != null) {
      route.put(cond, add(e, new E(), cond, text.lastIndexOf('(', begin(cond)), text.indexOf(')', end(cond)) + 1));
    }
    if (n instanceof IfStmt && ((IfStmt) n).getElseStmt().isPresent()) {
      Statement s = ((IfStmt) n).getElseStmt().get();
      route.put(s, add(e, kind(new Else(), 34), s, text.indexOf("else", end(((IfStmt) n).getThenStmt())), end(s)));
    }
    if (n instanceof TryStmt && ((TryStmt) n).getFinallyBlock().isPresent()) {
      BlockStmt b = ((TryStmt) n).getFinallyBlock().get();
      route.put(b, add(e, kind(new E(), 37), b, text.lastIndexOf("finally", begin(b)), end(b)));
    }
    if (n instanceof MethodCallExpr) {
      E args = add(e, new E(), n, text.indexOf('(', end(((MethodCallExpr) n).getName())), end(n));
      ((MethodCallExpr) n).getArguments().forEach(a -> route.put(a, args));
    }
    if (e instanceof New) {
      ObjectCreationExpr o = (ObjectCreationExpr) n;
      Node last = o.getArguments().getLast().map(a -> (Node) a).orElse(o.getType());
      E anon = add(e, kind(new Cls(), 3), n, text.indexOf('{', end(last)), end(n));
      o.getAnonymousClassBody().get().forEach(m -> route.put(m, anon));
    }
    E block = null;
    if (n instanceof SwitchStmt) {
      E statement = add(e, new BlockStatement(), n, text.indexOf('{', e.kids.get(0).end), end(n));
      block = add(statement, new E(), n, statement.start, statement.end);
    }
    for (Node c : n.getChildNodes()) {
      if (c instanceof SwitchEntry) {
        // A label from its keyword, then the case's statements, all in the switch's block.
        List<Expression> labels = ((SwitchEntry) c).getLabels();
        E label = add(block, new Label(), c, begin(c), labels.isEmpty() ? begin(c) + 7 : end(labels.get(labels.size() - 1)));
        labels.forEach(l -> build(l, label));
        for (Statement s : ((SwitchEntry) c).getStatements()) {
          build(s, block);
        }
      } else if (!(c instanceof Comment)) {
        build(c, route.getOrDefault(c, e));
      }
    }
    e.kids.sort(Comparator.comparingInt(k -> k.start));
    return e;
  }

  class E implements SourceElement {
    Node n;
    E parent;
    int start;
    int end;
    int kind;
    final List<E> kids = new ArrayList<>();

    public SourceElement getParent() {
      return parent;
    }

    public int getSymbolKind() {
      return kind;
    }

    public int getStartOffset() {
      return start;
    }

    public int getEndOffset() {
      return end;
    }

    public String getText() {
      if (expired) {
        throw new ExpiredTextBufferException();
      }
      return text.substring(start, end);
    }

    public SourceElement[] getContainedElements() {
      return kids.toArray(new SourceElement[0]);
    }

    public SourceElement getSourceElement() {
      return this;
    }

    public int getElementKind() {
      return kind == 3 ? 3 : kind == 6 ? 4 : kind == 19 ? 8 : 0;
    }

    public int getModifiers() {
      return n instanceof NodeWithModifiers ? ((NodeWithModifiers<?>) n).getModifiers().stream()
          .mapToInt(m -> MODIFIERS.getOrDefault(m.getKeyword(), 0)).sum() : 0;
    }

    public boolean isInterface() {
      return n instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration) n).isInterface();
    }

    public boolean isConstructor() {
      return kind == 19;
    }

    public SourceElement getNameElement() {
      return n instanceof NodeWithSimpleName ? el(((NodeWithSimpleName<?>) n).getName()) : null;
    }

    public String getName() {
      return ((NodeWithSimpleName<?>) n).getNameAsString();
    }

    public SourceElement getDocComment() {
      Comment c = n.getComment().orElse(null);
      return c instanceof JavadocComment ? add(null, new E(), c, begin(c), end(c)) : null;
    }

    public SourceElement getSourceBody() {
      return add(null, new E(), n, n instanceof TypeDeclaration ? text.indexOf('{', end(((TypeDeclaration<?>) n).getName())) : start, end);
    }

    public Collection<JavaMethod> getDeclaredConstructors() {
      return members(ConstructorDeclaration.class);
    }

    public Collection<JavaMethod> getDeclaredMethods() {
      return members(MethodDeclaration.class);
    }

    public Collection<JavaClass> getDeclaredClasses() {
      return members(TypeDeclaration.class);
    }

    @SuppressWarnings("unchecked")
    private <T> Collection<T> members(Class<?> type) {
      List<BodyDeclaration<?>> members = n instanceof TypeDeclaration ? ((TypeDeclaration<?>) n).getMembers()
          : ((ObjectCreationExpr) n).getAnonymousClassBody().get();
      return members.stream().filter(type::isInstance).map(m -> (T) el(m)).collect(Collectors.toList());
    }

    public void print(StringWriter writer, int flags) {
      writer.write(getName());
      if (n instanceof CallableDeclaration) {
        writer.write(((CallableDeclaration<?>) n).getParameters().stream()
            .map(p -> p.getType().asString() + (p.isVarArgs() ? "..." : "")).collect(Collectors.joining(", ", "(", ")")));
      }
    }

    private E kid(Class<?> type) {
      return kids.stream().filter(k -> type.isInstance(k.n)).findFirst().orElse(null);
    }

    public SourceElement getBlock() {
      return kid(BlockStmt.class);
    }

    public SourceElement getCatchVariable() {
      return kid(Parameter.class);
    }

    public SourceElement getPrimaryClause() {
      return kid(Statement.class);
    }

    public SourceTypeReference getSourceType() {
      return (SourceTypeReference) kid(ClassOrInterfaceType.class);
    }

    public SourceClass getAnonymousClass() {
      return (SourceClass) kids.get(kids.size() - 1);
    }

    public SourceElement getControlExpression() {
      return kids.get(kind == 33 ? kids.size() - 1 : 0);
    }

    public SourceIfStatement getOwningIf() {
      return (SourceIfStatement) parent;
    }

    public SourceElement getExpression() {
      return kids.isEmpty() ? null : kids.get(0);
    }

    public List<SourceCatchClause> getCatchClauses() {
      return kids.stream().filter(k -> k instanceof Catch).map(k -> (Catch) k).collect(Collectors.toList());
    }
  }

  class Cls extends E implements SourceClass {}
  class Meth extends E implements SourceMethod {}
  class Field extends E implements SourceFieldVariable {}
  class Local extends E implements SourceLocalVariable {}
  class Ref extends E implements SourceTypeReference {}
  class Call extends E implements SourceMethodCallExpression {}
  class New extends E implements SourceNewClassExpression {}
  class BlockStatement extends E implements SourceBlockStatement {}
  class Catch extends E implements SourceCatchClause {}
  class Do extends E implements SourceDoStatement {}
  class Else extends E implements SourceElseClause {}
  class For extends E implements SourceForStatement {}
  class If extends E implements SourceIfStatement {}
  class Label extends E implements SourceSwitchLabel {}
  class Switch extends E implements SourceSwitchStatement {}
  class Synch extends E implements SourceSynchStatement {}
  class Try extends E implements SourceTryStatement {}
  class While extends E implements SourceWhileStatement {}
}
