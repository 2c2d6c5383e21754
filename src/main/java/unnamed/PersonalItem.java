package unnamed;

/** An entry of the person center's item list; the center lists none yet. */
public class PersonalItem {
}
