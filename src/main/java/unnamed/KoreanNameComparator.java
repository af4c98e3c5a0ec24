/*
 * Orders objects for display by first ranking the index character of their upper-cased text, then
 * falling back to full-text comparison within the same rank. compare upper-cases both texts in the
 * default locale and asks FastbarIndexer for each index character. jamoOrder then maps that
 * character to a rank made of a group base from DelayProfile plus a fixed offset. Nulls go after
 * all non-null values. The relative order of the groups depends on the DelayProfile values, while
 * order inside each group follows the offsets.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;
import java.util.Locale;

public abstract class KoreanNameComparator implements Comparator {
   // Sort rank of a leading character: Hangul initials first, then Latin letters, then '#', then the rest.
   public final int jamoOrder(char ch) {
      // Offsets rise across the Hangul initials from 0 to 18, then across 'A' to 'Z' from 19 to
      // 44, with 45 for '#' and 46 for everything else. For example, 'B' gets secondDelay + 20 and
      // 'C' gets secondDelay + 21, so 'B' sorts before 'C'. Only upper-case Latin letters are
      // listed, which is why compare upper-cases both texts first.
      int order;
      switch(ch) {
      case '#':
         order = DelayProfile.thirdDelay + 45;
         break;
      case '\u3131':
         order = DelayProfile.firstDelay + 0;
         break;
      case '\u3132':
         order = DelayProfile.firstDelay + 1;
         break;
      case '\u3134':
         order = DelayProfile.firstDelay + 2;
         break;
      case '\u3137':
         order = DelayProfile.firstDelay + 3;
         break;
      case '\u3138':
         order = DelayProfile.firstDelay + 4;
         break;
      case '\u3139':
         order = DelayProfile.firstDelay + 5;
         break;
      case '\u3141':
         order = DelayProfile.firstDelay + 6;
         break;
      case '\u3142':
         order = DelayProfile.firstDelay + 7;
         break;
      case '\u3143':
         order = DelayProfile.firstDelay + 8;
         break;
      case '\u3145':
         order = DelayProfile.firstDelay + 9;
         break;
      case '\u3146':
         order = DelayProfile.firstDelay + 10;
         break;
      case '\u3147':
         order = DelayProfile.firstDelay + 11;
         break;
      case '\u3148':
         order = DelayProfile.firstDelay + 12;
         break;
      case '\u3149':
         order = DelayProfile.firstDelay + 13;
         break;
      case '\u314a':
         order = DelayProfile.firstDelay + 14;
         break;
      case '\u314b':
         order = DelayProfile.firstDelay + 15;
         break;
      case '\u314c':
         order = DelayProfile.firstDelay + 16;
         break;
      case '\u314d':
         order = DelayProfile.firstDelay + 17;
         break;
      case '\u314e':
         order = DelayProfile.firstDelay + 18;
         break;
      case 'A':
         order = DelayProfile.secondDelay + 19;
         break;
      case 'B':
         order = DelayProfile.secondDelay + 20;
         break;
      case 'C':
         order = DelayProfile.secondDelay + 21;
         break;
      case 'D':
         order = DelayProfile.secondDelay + 22;
         break;
      case 'E':
         order = DelayProfile.secondDelay + 23;
         break;
      case 'F':
         order = DelayProfile.secondDelay + 24;
         break;
      case 'G':
         order = DelayProfile.secondDelay + 25;
         break;
      case 'H':
         order = DelayProfile.secondDelay + 26;
         break;
      case 'I':
         order = DelayProfile.secondDelay + 27;
         break;
      case 'J':
         order = DelayProfile.secondDelay + 28;
         break;
      case 'K':
         order = DelayProfile.secondDelay + 29;
         break;
      case 'L':
         order = DelayProfile.secondDelay + 30;
         break;
      case 'M':
         order = DelayProfile.secondDelay + 31;
         break;
      case 'N':
         order = DelayProfile.secondDelay + 32;
         break;
      case 'O':
         order = DelayProfile.secondDelay + 33;
         break;
      case 'P':
         order = DelayProfile.secondDelay + 34;
         break;
      case 'Q':
         order = DelayProfile.secondDelay + 35;
         break;
      case 'R':
         order = DelayProfile.secondDelay + 36;
         break;
      case 'S':
         order = DelayProfile.secondDelay + 37;
         break;
      case 'T':
         order = DelayProfile.secondDelay + 38;
         break;
      case 'U':
         order = DelayProfile.secondDelay + 39;
         break;
      case 'V':
         order = DelayProfile.secondDelay + 40;
         break;
      case 'W':
         order = DelayProfile.secondDelay + 41;
         break;
      case 'X':
         order = DelayProfile.secondDelay + 42;
         break;
      case 'Y':
         order = DelayProfile.secondDelay + 43;
         break;
      case 'Z':
         order = DelayProfile.secondDelay + 44;
         break;
      // Every unlisted character, such as a digit or a lower-case letter, gets the same rank, so
      // such texts are ordered only by the full-text comparison.
      default:
         order = DelayProfile.thirdDelay + 46;
      }

      return order;
   }

   /**
    * Two nulls are equal, and a single null sorts after the other value. Otherwise a difference in
    * rank decides with a fixed 1 or -1 instead of a subtraction. Equal ranks fall back to
    * String.compareTo on the upper-cased texts, where an IllegalArgumentException is treated as
    * equal. For example, if the index characters of "apple" and "Banana" are 'A' and 'B', the
    * ranks are secondDelay + 19 and secondDelay + 20, so the result is -1.
    */
   @Override
   public int compare(Object a, Object b) {
      if (a == null && b == null) {
         return 0;
      } else if (a == null) {
         return 1;
      } else if (b == null) {
         return -1;
      } else {
         String text = a.toString();
         Locale locale = Locale.getDefault();
         Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
         // Upper-casing before both the index lookup and the fallback comparison makes "abc" and
         // "ABC" compare as 0.
         String upperA = text.toUpperCase(locale);
         Intrinsics.checkNotNullExpressionValue(upperA, "toUpperCase(...)");
         text = b.toString();
         locale = Locale.getDefault();
         Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
         String upperB = text.toUpperCase(locale);
         Intrinsics.checkNotNullExpressionValue(upperB, "toUpperCase(...)");
         char firstA = FastbarIndexer.getIndexChar(upperA);
         char firstB = FastbarIndexer.getIndexChar(upperB);
         int orderA = this.jamoOrder(firstA);
         int orderB = this.jamoOrder(firstB);
         // Texts whose index characters both fall into the catch-all rank, such as "1st" and
         // "2nd", reach this branch and compare by their full upper-cased text.
         if (orderA == orderB) {
            int result;
            try {
               result = upperA.compareTo(upperB);
            } catch (IllegalArgumentException e) {
               return 0;
            }

            return result;
         } else {
            int result;
            if (orderA > orderB) {
               result = 1;
            } else {
               result = -1;
            }

            return result;
         }
      }
   }
}
