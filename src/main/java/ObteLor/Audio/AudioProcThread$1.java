/*
 * Declares an empty package-private class with no members or behaviour.
 */
package ObteLor.Audio;

class AudioProcThread$1 {
}
