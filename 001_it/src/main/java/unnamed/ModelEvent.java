/*
 * Carries an event from an EventSource with a type of CREATE, UPDATE or DELETE, which is not
 * checked against those constants. The first constructor sets a MessagePublisher target and leaves
 * name and description null; the second sets name and description and leaves target null.
 * defaultValue returns CREATE.
 */
package unnamed;

class ModelEvent {

   private EventSource owner;
   MessagePublisher  target;
   int               type;

   public static final int CREATE = 0;
   public static final int UPDATE = 1;
   public static final int DELETE = 2;

   private String name;
   private String description;

   public ModelEvent(EventSource     owner,
                     MessagePublisher target,
                     int              type) {
      this.owner = owner;
      this.target = target;
      this.type = type;
   }

   public String getDescription() {
      return description;
   }

   public ModelEvent(EventSource owner, String name, String descr, int type) {
      this.owner = owner;
      this.name = name;
      this.type = type;
      description = descr;
   }

   public String getName() {
      return name;
   }

   public EventSource getOwner() {
      return owner;
   }

   public static int defaultValue() {
      return CREATE;
   }

   public MessagePublisher getTarget() {
      return target;
   }

   public int getType() {
      return type;
   }

}
