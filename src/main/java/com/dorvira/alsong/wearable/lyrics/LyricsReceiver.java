/*
 * Turns broadcasts carrying five fixed action strings into calls on abstract callbacks that a
 * subclass implements. register stores the context and subscribes to those actions; unregister
 * removes the subscription and clears the context, so later calls, including the one from
 * finalize, do nothing. For the lyrics action, a type extra chooses the path: types 0 and 1 build
 * a Lyrics object, type 2 passes the text on as plain text and type 3 as the artist. Type 1 text
 * is parsed into groups of lines, while type 0 text goes to Lyrics.setPlainText.
 */
package com.dorvira.alsong.wearable.lyrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Scanner;

public abstract class LyricsReceiver extends BroadcastReceiver {

    /**
     * Set by register and cleared by unregister; non-null means the receiver is currently
     * registered.
     */
    Context context;

    protected abstract void onPosition(int id, int position);
    protected abstract void onContent();
    protected abstract void onAlbumArt();
    protected abstract void onArtist(String artist);
    protected abstract void onDisconnect();
    protected abstract void onLyrics(int id, Lyrics lyrics);
    protected abstract void onPlainText(String plainText);

    public final void register(Context context) {

        this.context = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvira.alsong.wearable.LyricsReceiver.LYRICS");
        filter.addAction("com.dorvira.alsong.wearable.LyricsReceiver.POSITION");
        filter.addAction("com.dorvira.alsong.wearable.LyricsReceiver.ALBUM_ART");
        filter.addAction("com.dorvira.alsong.wearable.LyricsReceiver.CONTENT");
        filter.addAction("com.dorvira.alsong.wearable.LyricsReceiver.DISCONNECT");

        this.context.registerReceiver(this, filter);
    }
    /**
     * The null check makes repeated calls harmless, since the context is cleared after the first
     * one.
     */
    public final void unregister() {
        if(context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Runs after super.finalize, so a receiver that is dropped without unregister is still
        // removed from its context when it is collected.
        unregister();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if( action.equals("com.dorvira.alsong.wearable.LyricsReceiver.LYRICS") ) {

            // A missing type extra defaults to 0 and is treated as plain lyrics; types other than
            // 0 to 3 reach no case and are ignored.
            int type = intent.getIntExtra("type", 0);
            String string = intent.getStringExtra("text");

            switch (type) {
                case 0:
                case 1:

                    Lyrics lyrics = new Lyrics();
                    int id = intent.getIntExtra("id", 0);

                    lyrics.type = type;
                    // Empties both collections so parsing always starts from an empty Lyrics.
                    lyrics.lines.clear();
                    lyrics.groups.clear();

                    if(type == 1) {

                        // Each record: group id, highlight flag, then the rest of the line as text.
                        // Consecutive records with the same group id belong to one group.
                        Scanner scanner = new Scanner(string != null ? string : "");
                        int beforeGroupID = 0;

                        while(scanner.hasNextInt()) {

                            LyricGroup group;

                            int groupID = scanner.nextInt();
                            // A group id with no flag after it ends parsing, and that id is
                            // dropped.
                            if(scanner.hasNextInt() == false) {
                                break;
                            }
                            boolean highlighted = (scanner.nextInt() != 0);
                            String text = "";
                            if(scanner.hasNext()) {
                                // nextLine returns the rest of the current line, including the
                                // space after the flag, so "5 1 Hello" gives group 5, highlighted,
                                // text " Hello".
                                text = scanner.nextLine();
                            }

                            if(lyrics.groups.isEmpty()) {
                                group = null;
                            }
                            else {
                                group = lyrics.groups.get(lyrics.groups.size()-1);
                            }

                            // Ids 5, 5, 7 give two groups: the first holds two lines with index 0,
                            // the second one line with index 1. A first record with id 0 still
                            // opens a group because group is null.
                            if(group == null || beforeGroupID != groupID) {
                                group = new LyricGroup(lyrics);
                                // The last argument is the index this group will have once it is
                                // added, taken before the add.
                                group.timed.lines.add(new LyricLine(group.timed, text, highlighted, lyrics.groups.size()));
                                group.count++;
                                lyrics.groups.add(group);
                            }
                            else {
                                group.timed.lines.add(new LyricLine(group.timed, text, highlighted, lyrics.groups.size()-1));
                                group.count++;
                            }

                            beforeGroupID = groupID;
                        }

                        scanner.close();
                    }
                    else {
                        lyrics.setPlainText(string);
                    }

                    onLyrics(id, lyrics);

                    break;
                case 2:
                    onPlainText(string);
                    break;
                case 3:
                    onArtist(string);
                    break;
            }
        }
        else if( action.equals("com.dorvira.alsong.wearable.LyricsReceiver.POSITION") ) {

            // Both extras default to 0 when missing.
            int id = intent.getIntExtra("id", 0);
            int position = intent.getIntExtra("position", 0);

            onPosition(id, position);
        }
        else if( action.equals("com.dorvira.alsong.wearable.LyricsReceiver.CONTENT") ) {

            onContent();
        }
        else if( action.equals("com.dorvira.alsong.wearable.LyricsReceiver.ALBUM_ART") ) {

            onAlbumArt();
        }
        else if( action.equals("com.dorvira.alsong.wearable.LyricsReceiver.DISCONNECT") ) {

            onDisconnect();
        }
    }
}
