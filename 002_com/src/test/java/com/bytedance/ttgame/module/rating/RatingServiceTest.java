/*
 * Shows the rating dialog twice through the rating service and presses cancel, then submit,
 * recording each callback in one list. Robolectric's ShadowDialog gives the dialog last shown, so
 * each press acts on the current dialog. The final list fixes the order of show, dismiss and
 * button callbacks.
 */
package com.bytedance.ttgame.module.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.IRatingViewCallback;
import com.bytedance.ttgame.module.rating.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import example.ExampleHost;

@RunWith(RobolectricTestRunner.class)
public class RatingServiceTest {

    /** G12: the rating dialog names the app and reports show, cancel, submit and dismiss. */
    @Test
    public void ratingDialogShowsTheAppNameAndReportsThePlayersChoice() {
        ExampleHost host = ExampleHost.start();
        IRatingService rating = ModuleManager.INSTANCE.getService(IRatingService.class);
        List<String> events = new ArrayList<>();
        IRatingViewCallback callback = new IRatingViewCallback() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onCancelBtnClick() {
                events.add("cancel");
            }

            @Override
            public void onSubmitBtnClick() {
                events.add("submit");
            }
        };

        rating.showRatingDialog(host.activity, callback);
        // Robolectric records shown dialogs; the latest one is the dialog just opened by the
        // service.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title includes the app's name, Cloud Game.
        assertEquals("Enjoying Cloud Game? Please rate it.",
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        // Cancel closes the dialog as well as reporting the click.
        assertFalse(dialog.isShowing());

        // A second call opens a new dialog, so the latest dialog is looked up again before
        // clicking submit.
        rating.showRatingDialog(host.activity, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Cancel reports dismiss before the cancel click, while submit reports its click before
        // dismiss.
        assertEquals(List.of("show", "dismiss", "cancel", "show", "submit", "dismiss"), events);
    }
}
