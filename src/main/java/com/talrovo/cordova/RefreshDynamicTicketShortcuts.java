/*
 * Publishes launcher shortcuts for at most two tickets, each deep-linking to its ticket. refresh
 * keeps LIVE or ACTIVE tickets ordered by expected finalisation date, turns each into a
 * ShortcutInfo with a shared icon and brand URI scheme, and hands the list to ShortcutManager.
 */
package com.talrovo.cordova;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.stream.Collectors;

public class RefreshDynamicTicketShortcuts {

    public void refresh(Context context, List<TicketDetailsForShortcut> tickets, String brandName) {

        // ShortcutManager exists only from API 25, so older devices skip the whole update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            @Nullable final ShortcutManager shortcutManager = ContextCompat.getSystemService(
                    context,
                    ShortcutManager.class
            );

            if (shortcutManager == null) {
                return;
            }

            if (tickets.isEmpty()) { // remove shortcuts if user has no tickets
                shortcutManager.removeAllDynamicShortcuts();
                return;
            }

            // The icon is resolved by name at runtime, so the host app must ship a drawable called
            // ic_shortcut_tickets.
            int resId = context.getResources().getIdentifier(
                    "ic_shortcut_tickets",
                    "drawable",
                    context.getPackageName()
            );

            String uriScheme = "com.talrovo.v1." + brandName.toLowerCase();

            //find the 2 live or active tickets that finalise soonest
            List<TicketDetailsForShortcut> dynamicShortcuts = tickets
                    .stream()
                    .filter(t -> t.getState().equals("LIVE") || t.getState().equals("ACTIVE"))
                    .sorted((ticket, t1) -> ticket.getExpectedFinalisationDate().compareTo(t1.getExpectedFinalisationDate()))
                    .limit(2)
                    .collect(Collectors.toList());
            //map each ticket to a ShortcutInfo
            List<ShortcutInfo> shortcutInfoList = dynamicShortcuts
                    .stream()
                    .map(t -> new ShortcutInfo.Builder(context, "ticket_" + t.getTicketId())
                            .setShortLabel(t.getProductName())
                            .setIcon(Icon.createWithResource(context, resId))
                            .setIntent(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(uriScheme + "://ticket?ticketId=" + t.getTicketId()))
                            )
                            .build())
                    .collect(Collectors.toList());
            // This replaces the whole dynamic set, so older ticket shortcuts vanish, and an empty
            // list after filtering clears them all.
            shortcutManager.setDynamicShortcuts(shortcutInfoList);
        }
    }
}
