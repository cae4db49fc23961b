/*
 * Connects a Java breadcrumbs bar to a code editor. Install gives the bar a JavaBreadcrumbsModel,
 * a click and peek listener, a popup handler for child items, and listeners for view selection and
 * tint options; deinstall removes each of these before calling the superclass. View selection
 * changes rebuild the model from the selected view's context. Clicking a crumb or popup item
 * focuses the editor and centers the caret on that item's offset, while hovering a crumb shows a
 * code peek of its text.
 */
package oracle.jdevimpl.ceditor.breadcrumbs;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.ceditor.BreadcrumbsPlugin;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.tint.TintOptions;
import oracle.ide.config.Preferences;
import oracle.ide.peek.CodePeek;
import oracle.ide.peek.PeekHelper;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.ui.breadcrumbs.Breadcrumb;
import oracle.javatools.ui.breadcrumbs.BreadcrumbsListener;
import oracle.javatools.ui.breadcrumbs.PopupHandler;
import oracle.javatools.ui.breadcrumbs.PopupItem;
import oracle.javatools.ui.breadcrumbs.PopupProvider;

/**
 * The Java-specific implementation of Breadcrumbs.
 */
public final class JavaBreadcrumbsPlugin extends BreadcrumbsPlugin {

    private JavaBreadcrumbsModel breadcrumbsModel;
    private JavaBreadcrumbsListener listener;
    private PopupHandler popupHandler;
    private MyViewSelectionListener viewListener;
    private TintOptionL tintOptionL;

    public JavaBreadcrumbsPlugin () {

    }

    @Override
    public void install ( BasicEditorPane editor ) {
        super.install( editor );

        breadcrumbsModel = new JavaBreadcrumbsModel();
        breadcrumbs.setModel(breadcrumbsModel);

        listener = new JavaBreadcrumbsListener();
        breadcrumbs.addBreadcrumbsListener(listener);

        popupHandler = new PopupHandler();
        popupHandler.attach( breadcrumbs, new JavaPopupProvider() );

        viewListener = new MyViewSelectionListener();
        final CodeEditor ce = CodeEditor.getCodeEditor( editor );
        ce.addViewSelectionListener( viewListener );

        tintOptionL = new TintOptionL();
        // The same TintOptions lookup is used in deinstall to remove this listener.
        TintOptions.getInstance( Preferences.getPreferences() ).addStructureChangeListener( tintOptionL );
    }

    @Override
    public void deinstall ( BasicEditorPane editor ) {
        // Nulling the model makes MyViewSelectionListener ignore any selection event that arrives
        // after deinstall.
        breadcrumbs.setModel( null );
        breadcrumbsModel = null;

        breadcrumbs.removeBreadcrumbsListener(listener);
        listener = null;

        popupHandler.detatch();
        popupHandler = null;

        final CodeEditor ce = CodeEditor.getCodeEditor( editor );
        ce.removeViewSelectionListener( viewListener );
        viewListener = null;

        TintOptions.getInstance( Preferences.getPreferences() ).removeStructureChangeListener( tintOptionL );
        tintOptionL = null;

        // The superclass is deinstalled last, the reverse of install, which calls it first.
        super.deinstall( editor );
    }

    private class MyViewSelectionListener implements ViewSelectionListener {
        public void viewSelectionChanged ( ViewSelectionEvent e ) {
            // Skips updates while the bar is hidden or after deinstall has cleared the model.
            if ( breadcrumbs.isVisible() && breadcrumbsModel != null ) {
                breadcrumbsModel.updateModel( e.getView().getContext() );
            }
        }
    }

    private class JavaBreadcrumbsListener implements BreadcrumbsListener {
        private CodePeek peek;
        private Breadcrumb peekCrumb;

        @Override
        public void breadcrumbClicked ( Breadcrumb breadcrumb ) {
            // Focus is requested before the caret moves so that typing continues at the crumb's
            // start offset.
            editor.requestFocus();
            editor.setCaretPositionCenter( breadcrumb.getStartOffset() );
        }

        @Override
        public void showBreadcrumbPeek(Breadcrumb crumb,
                                       Rectangle bounds) {
            // A null crumb means no crumb is hovered, so any open peek is hidden.
            if ( crumb == null ) {
                if ( peek != null ) {
                    peek.hidePeek();
                }
                return;
            }
            // Hovering the crumb whose peek is already showing keeps that peek instead of
            // rebuilding it.
            if ( crumb == peekCrumb && peek.isShowing() ) {
                return;
            }

            peekCrumb = crumb;

            // The old peek is hidden before the new one is built, so at most one peek is open.
            if ( peek != null ) {
                peek.hidePeek();
            }

            // The peek is built from the editor node's URL and the crumb's peek text, so every
            // crumb reaching here must be a JavaBreadcrumb.
            peek = PeekHelper.createCodePeek( breadcrumbs,
                CodeEditor.getCodeEditor( editor ).getContext().getNode().getURL().toExternalForm(),
                ((JavaBreadcrumb) crumb).getPeekText(),
                null,
                bounds);
            peek.getGhostPointingPalette().setShowRectangle( false );
            // The peek is shown on the main window's layered pane, so it floats above the editor.
            peek.showPeek( Ide.getMainWindow().getLayeredPane() );
        }

        @Override
        public void hideBreadcrumbPeek() {
            if ( peek != null ) {
                peek.hidePeek();
            }
        }

        @Override
        public void breadcrumbContextClicked ( Breadcrumb breadcrumb, Point p ) {
            // NO-OP
        }

        /**
         * Separator clicks do nothing here; child items are listed by JavaPopupProvider.
         */
        @Override
        public void separatorClicked(Breadcrumb breadcrumb,
                                     Rectangle bounds) {
        }
    }

    private class JavaPopupProvider implements PopupProvider {
        @Override
        public List<PopupItem> getPopupItems ( Breadcrumb breadcrumb ) {
            // A crumb's popup entries are its children, which again assumes the crumb is a
            // JavaBreadcrumb.
            return ((JavaBreadcrumb) breadcrumb).getChildren();
        }

        @Override
        public void itemSelected ( PopupItem popupItem ) {
            // Moves the caret the same way as breadcrumbClicked, using the chosen item's offset.
            editor.requestFocus();
            editor.setCaretPositionCenter( popupItem.getOffset() );
        }
    }

    private class TintOptionL extends StructureChangeListener {
        @Override
        public void structureValuesChanged ( final StructureChangeEvent e ) {
            // A tint option change only repaints the bar; the model is not rebuilt.
            breadcrumbs.repaint();
        }
    }
}
