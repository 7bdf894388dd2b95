// Stand-in for the host's WasSelected: marks a window whose selected records the host can ask for.
package istad.chs.specialization;

public interface WasSelected {
}
