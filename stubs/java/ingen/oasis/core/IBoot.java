// Stand-in for the host's module boot interface: a module registers its features and commands.
package ingen.oasis.core;

public interface IBoot {
    void registerFeatures(BootSequence bs);
}
