/*
 * Stand-in for top.zibin.luban.CompressionPredicate (Luban, not served by any registry): says whether
 * the image at a path should be compressed (true) or handed back as it is (false).
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
