/*
 * Value object describing a replace-existing-account dialog: an optional id, a list of SNS types,
 * optional connection info, the SNS login type and the social token. The constructor rejects a
 * null snsType or socialToken, while the other three may be null. equals, hashCode and toString
 * all use the five fields, so two states with equal fields compare and hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.dorvira.altoolslogin.domain.entity.SocialToken;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReplaceAccountDialogState implements DialogState {
   public final String id;
   public final List snsTypeList;
   public final String connectionInfo;
   @NotNull
   public final SnsLoginType snsType;
   @NotNull
   public final SocialToken socialToken;

   public ReplaceAccountDialogState(String id, List snsTypeList, String connectionInfo, @NotNull SnsLoginType snsType, @NotNull SocialToken socialToken) {
      // Kotlin's Intrinsics throws NullPointerException here if either argument is null.
      Intrinsics.checkNotNullParameter(snsType, "snsType");
      Intrinsics.checkNotNullParameter(socialToken, "socialToken");
      this.id = id;
      // The list is kept as given, so later changes to it show up in getSnsTypeList, equals and
      // hashCode.
      this.snsTypeList = snsTypeList;
      this.connectionInfo = connectionInfo;
      this.snsType = snsType;
      this.socialToken = socialToken;
   }

   @Nullable
   public final String getConnectionInfo() {
      return this.connectionInfo;
   }

   @Nullable
   public final String getId() {
      return this.id;
   }

   @NotNull
   public final SnsLoginType getSnsType() {
      return this.snsType;
   }

   public final List getSnsTypeList() {
      return this.snsTypeList;
   }

   @NotNull
   public final SocialToken getSocialToken() {
      return this.socialToken;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ReplaceAccountDialogState)) {
         return false;
      } else {
         ReplaceAccountDialogState state = (ReplaceAccountDialogState)other;
         if (!Intrinsics.areEqual(this.id, state.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.snsTypeList, state.snsTypeList)) {
            return false;
         } else if (!Intrinsics.areEqual(this.connectionInfo, state.connectionInfo)) {
            return false;
         } else if (this.snsType != state.snsType) {
            return false;
         } else if (!Intrinsics.areEqual(this.socialToken, state.socialToken)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Standard 31-multiplier hash over the fields in declaration order, using 0 for a null id,
      // list or connection info. Example: with all three null, the result is snsType.hashCode() *
      // 31 + socialToken.hashCode().
      String idValue = this.id;
      int connectionInfoHash = 0;
      int hash;
      if (idValue == null) {
         hash = 0;
      } else {
         hash = idValue.hashCode();
      }

      int result = 31 * hash;
      List types = this.snsTypeList;
      if (types == null) {
         hash = 0;
      } else {
         hash = types.hashCode();
      }

      hash = (result + hash) * 31;
      String info = this.connectionInfo;
      if (info != null) {
         connectionInfoHash = info.hashCode();
      }

      return ((hash + connectionInfoHash) * 31 + this.snsType.hashCode()) * 31 + this.socialToken.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      String idValue = this.id;
      List types = this.snsTypeList;
      String info = this.connectionInfo;
      SnsLoginType type = this.snsType;
      SocialToken token = this.socialToken;
      // The text labels the class ReplaceExistingAccountDialog and connectionInfo as ci, and it
      // includes the social token's own toString output.
      return "ReplaceExistingAccountDialog(id=" + idValue + ", snsTypeList=" + types + ", ci=" + info + ", snsType=" + type + ", socialToken=" + token + ")";
   }
}
