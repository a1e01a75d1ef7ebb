package unnamed;

/**
 * Routes a request's reply back to its task: success hands the data on for processing, failure
 * records the outcome and ends the task.
 */
class ResponseHandler implements ResponseListener {
    final RequestTask owner;

    ResponseHandler(RequestTask owner) {
      this.owner=owner;
    }
    @Override
    public void onResult(boolean result, ResponseMessage msg, String info) {        
        if(result){ 
          // Assumes every successful reply is a DataResponseMessage; any other type throws
          // ClassCastException here.
          owner.responseData = ((DataResponseMessage)msg).getResponseData(); 
          owner.processResponseData(owner.responseData); 
        }
        else {
          owner.setOutcome(result, info);
          owner.end();
        }
      }
      @Override
      public void onEvent(boolean result, ResponseMessage msg, String info) {}
}
