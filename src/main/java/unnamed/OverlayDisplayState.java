/*
 * Immutable value holding a status code, session token, UI mode and interaction flag. equals,
 * hashCode and toString all cover those four fields, and the token and flag may be null.
 */
package unnamed;

public final class OverlayDisplayState {
   public final int statusCode;
   public final String sessionToken;
   public final int uiMode;
   public final Boolean userInteracted;

   public OverlayDisplayState(int statusCode, String sessionToken, int uiMode, Boolean userInteracted) {
      this.statusCode = statusCode;
      this.sessionToken = sessionToken;
      this.uiMode = uiMode;
      this.userInteracted = userInteracted;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (obj instanceof OverlayDisplayState) {
         OverlayDisplayState other = (OverlayDisplayState) obj;
         if (this.statusCode == other.statusCode) {
            String otherToken = other.sessionToken;
            // Two null tokens count as equal; a null on only one side makes the objects unequal,
            // and the interaction flag is compared the same way.
            if ((this.sessionToken == null ? otherToken == null : this.sessionToken.equals(otherToken))
                  && this.uiMode == other.uiMode) {
               Boolean otherInteracted = other.userInteracted;
               if (this.userInteracted == null ? otherInteracted == null : this.userInteracted.equals(otherInteracted)) {
                  return true;
               }
            }
         }
         return false;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // A null token or flag hashes as 0, matching equals, which treats two nulls as equal.
      int hashCode = this.sessionToken == null ? 0 : this.sessionToken.hashCode();
      Boolean interacted = this.userInteracted;
      int interactedHash = interacted != null ? interacted.hashCode() : 0;
      // Fields are folded in order (token, status code, UI mode, flag), alternating XOR with
      // multiplication by 1000003 and letting int overflow wrap, so swapping field values changes
      // the hash.
      int combined = (hashCode ^ (this.statusCode ^ 1000003) * 1000003) * 1000003;
      return (this.uiMode ^ combined) * 1000003 ^ interactedHash;
   }

   @Override
   public final String toString() {
      int statusCode = this.statusCode;
      int statusLength = String.valueOf(statusCode).length();
      String sessionToken = this.sessionToken;
      int tokenLength = String.valueOf(sessionToken).length();
      int uiMode = this.uiMode;
      int uiModeLength = String.valueOf(uiMode).length();
      Boolean userInteracted = this.userInteracted;
      // 46, 9 and 17 are the lengths of "OverlayDisplayState{statusCode=" plus ", sessionToken=",
      // then ", uiMode=", then ", userInteracted="; the +1 below is the closing brace. Status 200,
      // token "abc", mode 1 and a null flag give 3+46+3+9+1+17+4 = 83, plus 1 makes 84.
      int capacity = statusLength + 46 + tokenLength + 9 + uiModeLength + 17 + String.valueOf(userInteracted).length();
      StringBuilder builder = new StringBuilder(capacity + 1);
      StringBuilderHelper.appendFields(builder, "OverlayDisplayState{statusCode=", statusCode, ", sessionToken=", sessionToken);
      return builder.append(", uiMode=").append(uiMode).append(", userInteracted=").append(userInteracted).append("}").toString();
   }
}
