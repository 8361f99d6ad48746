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
         }
         break;
      }
      return 0;
   }
}
