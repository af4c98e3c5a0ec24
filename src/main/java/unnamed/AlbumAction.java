/*
 * Defines the set of album screen actions as small immutable values, one nested class per action,
 * each implementing AlbumAction. Done, Dismiss and ShowNewAlbumNameInputDialog carry no data and
 * are meant to be used through their shared INSTANCE field. The rest are value classes that carry
 * a message resource id, an album name, an album name with a new-album flag, or a title. For
 * these, equals and hashCode compare the carried fields, so two separately built actions with the
 * same data are equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface AlbumAction {
   /**
    * Carries no data and does not override equals, so two Done values are equal only when they are
    * the same object. INSTANCE is the shared one.
    */
   public static final class Done implements AlbumAction {
      public static final Done INSTANCE = new Done();
   }

   /**
    * Like Done, this action carries no data and is compared by identity, so use INSTANCE.
    */
   public static final class Dismiss implements AlbumAction {
      public static final Dismiss INSTANCE = new Dismiss();
   }

   /**
    * Like Done, this action carries no data and is compared by identity, so use INSTANCE.
    */
   public static final class ShowNewAlbumNameInputDialog implements AlbumAction {
      public static final ShowNewAlbumNameInputDialog INSTANCE = new ShowNewAlbumNameInputDialog();
   }

   /**
    * Wraps one int id. Two ShowToast values are equal exactly when the ids match. hashCode returns
    * Integer.hashCode of the id, which is the int itself, so equal values hash alike.
    */
   public static final class ShowToast implements AlbumAction {
      public final int messageResId;

      public ShowToast(int messageResId) {
         this.messageResId = messageResId;
      }

      public final int getMessageResId() {
         return this.messageResId;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ShowToast)) {
            return false;
         } else {
            ShowToast that = (ShowToast)other;
            if (this.messageResId != that.messageResId) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         return Integer.hashCode(this.messageResId);
      }

      public String toString() {
         return "ShowToast(messageResId=" + this.messageResId + ")";
      }
   }

   /**
    * The constructor rejects a null albumName through checkNotNullParameter, which is why hashCode
    * can call albumName.hashCode() with no null test. albumName alone decides equality.
    */
   public static final class ShowAlbumNameModifyDialog implements AlbumAction {
      public final String albumName;

      public ShowAlbumNameModifyDialog(String albumName) {
         Intrinsics.checkNotNullParameter(albumName, "albumName");
         this.albumName = albumName;
      }

      public final String getAlbumName() {
         return this.albumName;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ShowAlbumNameModifyDialog)) {
            return false;
         } else {
            ShowAlbumNameModifyDialog that = (ShowAlbumNameModifyDialog)other;
            if (!Intrinsics.areEqual(this.albumName, that.albumName)) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         return this.albumName.hashCode();
      }

      public String toString() {
         return "ShowAlbumNameModifyDialog(albumName=" + this.albumName + ")";
      }
   }

   /**
    * Same shape as ShowAlbumNameModifyDialog: a non-null albumName that alone decides equals and
    * hashCode, kept as a separate type so the two actions never compare equal.
    */
   public static final class ShowDeleteAlbumDialog implements AlbumAction {
      public final String albumName;

      public ShowDeleteAlbumDialog(String albumName) {
         Intrinsics.checkNotNullParameter(albumName, "albumName");
         this.albumName = albumName;
      }

      public final String getAlbumName() {
         return this.albumName;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ShowDeleteAlbumDialog)) {
            return false;
         } else {
            ShowDeleteAlbumDialog that = (ShowDeleteAlbumDialog)other;
            if (!Intrinsics.areEqual(this.albumName, that.albumName)) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         return this.albumName.hashCode();
      }

      public String toString() {
         return "ShowDeleteAlbumDialog(albumName=" + this.albumName + ")";
      }
   }

   /**
    * Equal only when both albumName and isNewAlbum match, so the same name with a different flag
    * is a different action.
    */
   public static final class NavToAlbumDetailsInfo implements AlbumAction {
      public final String albumName;
      public final boolean isNewAlbum;

      public NavToAlbumDetailsInfo(String albumName, boolean isNewAlbum) {
         Intrinsics.checkNotNullParameter(albumName, "albumName");
         this.albumName = albumName;
         this.isNewAlbum = isNewAlbum;
      }

      public final String getAlbumName() {
         return this.albumName;
      }

      public final boolean isNewAlbum() {
         return this.isNewAlbum;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof NavToAlbumDetailsInfo)) {
            return false;
         } else {
            NavToAlbumDetailsInfo that = (NavToAlbumDetailsInfo)other;
            if (!Intrinsics.areEqual(this.albumName, that.albumName)) {
               return false;
            } else {
               return this.isNewAlbum == that.isNewAlbum;
            }
         }
      }

      /**
       * Boolean.hashCode gives 1231 for true and 1237 for false. Example: albumName "a" (hash 97)
       * with isNewAlbum true gives 97 * 31 + 1231 = 4238.
       */
      public int hashCode() {
         return this.albumName.hashCode() * 31 + Boolean.hashCode(this.isNewAlbum);
      }

      public String toString() {
         return "NavToAlbumDetailsInfo(albumName=" + this.albumName + ", isNewAlbum=" + this.isNewAlbum + ")";
      }
   }

   /**
    * Unlike the other value actions, title is not null-checked and may be null. equals uses
    * Intrinsics.areEqual, so two null titles compare equal.
    */
   public static final class ShowDeleteAlbumsDialog implements AlbumAction {
      public final String title;

      public ShowDeleteAlbumsDialog(String title) {
         this.title = title;
      }

      public final String getTitle() {
         return this.title;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ShowDeleteAlbumsDialog)) {
            return false;
         } else {
            ShowDeleteAlbumsDialog that = (ShowDeleteAlbumsDialog)other;
            if (!Intrinsics.areEqual(this.title, that.title)) {
               return false;
            } else {
               return true;
            }
         }
      }

      public int hashCode() {
         String title = this.title;
         int hash;
         // A null title hashes to 0, matching the null-safe equals above.
         if (title == null) {
            hash = 0;
         } else {
            hash = title.hashCode();
         }

         return hash;
      }

      public String toString() {
         return "ShowDeleteAlbumsDialog(title=" + this.title + ")";
      }
   }
}
