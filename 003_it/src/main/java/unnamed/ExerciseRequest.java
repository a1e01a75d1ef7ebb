/*
 * A BrokerMessage that adds only two type-name constants; the constructor passes any given type
 * string straight to BrokerMessage.
 */
package unnamed;

public class ExerciseRequest extends BrokerMessage{
    
    public static final String EARLY_EXERCISE_REQUEST = "EarlyExerciseRequest";
    public static final String EXCEPTION_EXERCISE_REQUEST = "ExceptionExerciseRequest";

    public ExerciseRequest(String type){
        super(type);
    }

}
