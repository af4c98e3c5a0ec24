package com.dorvira.alsong.menus;

/**
 * Shows the outcome of a send for errorCode: 0 sent, 2 no valid account, 32 mobile data off
 * without Wi-Fi, 64 no network, anything else a failure of the send itself.
 */
final class ShowErrorTask implements Runnable {
    final TwitSongInfoPage page;

    ShowErrorTask(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.destroyed) {
            return;
        }
        switch (page.errorCode) {
            case 0:
                page.successDialog.show();
                break;
            case 2:
                page.failedAccountDialog.show();
                break;
            case 32:
                page.wifiDialog.show();
                break;
            case 64:
                page.mobileDataDialog.show();
                break;
            default:
                page.failedOtherDialog.show();
                break;
        }
    }
}
