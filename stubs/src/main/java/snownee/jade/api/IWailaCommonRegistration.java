// Stand-in for Jade: common (server data) registration; the mod registers nothing there.
package snownee.jade.api;

public interface IWailaCommonRegistration {
}
