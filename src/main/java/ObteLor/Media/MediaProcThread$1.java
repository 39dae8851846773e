/*
 * Declares an empty package-private class with no members or behaviour.
 */
package ObteLor.Media;

class MediaProcThread$1 {
}
