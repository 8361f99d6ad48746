/*
 * Compares dotted version strings segment by segment and returns -1, 0 or 1; null or empty sorts
 * before any version.
 */
package app.firmware.verify;

import android.text.TextUtils;

public class VersionComparator {
   public static int compareVersions(String version1, String version2) {
      boolean bv1IsEmpty = TextUtils.isEmpty(version1);
      boolean bv2IsEmpty = TextUtils.isEmpty(version2);
      if (bv1IsEmpty && bv2IsEmpty)
         return 0;
      else if (bv1IsEmpty) // 空字符串表示老版本
         return -1;
      else if (bv2IsEmpty)
         return 1;

      String[] oldVer = version1.split("\\.");
      String[] newVer = version2.split("\\.");
      // The shorter version's missing segments stay 0 in the int arrays, so "1.2" equals "1.2.0"
      // and is below "1.2.1".
      int length = oldVer.length > newVer.length ? oldVer.length : newVer.length;

      int[] olds = new int[length];
      int[] news = new int[length];
      for (int i = 0; i < length; i++) {
         try {
            if (i < oldVer.length) olds[i] = Integer.valueOf(oldVer[i]);
            if (i < newVer.length) news[i] = Integer.valueOf(newVer[i]);
            if (olds[i] > news[i])
               return 1;
            else if (olds[i] == news[i])
               continue;
            else
               return -1;
         } catch (Exception ex) {
            String oldSeg = i < oldVer.length ? oldVer[i] : "";
            String newSeg = i < newVer.length ? newVer[i] : "";
            // The segment's leading digits weigh first by their count, so "10b" is above "9b".
            int cmp = oldSeg.replaceAll("\\D.*", "").length() - newSeg.replaceAll("\\D.*", "").length();
            if (cmp == 0)
               cmp = oldSeg.compareTo(newSeg);
            if (cmp != 0)
               return cmp > 0 ? 1 : -1;
            if (cmp == 0)
               continue;
         }
         break;
      }
      return 0;
   }
}
