// Stand-in of the payroll base library's string utilities.
package kd.swc.hsbp.common.util;

import java.util.Objects;

public class SWCStringUtils {

    public static boolean equals(String first, String second) {
        return Objects.equals(first, second);
    }
}
