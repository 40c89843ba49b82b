// Stand-in for the BTD cloud client SDK's package helper (renamed copy): the client is keyed by the package name itself.
package jaldalix.optional.cloudgame;

public class PackageUtils {
    public static String fromPackageName(String packageName) {
        return packageName;
    }
}
