/*
 * Mutable pair of a boolean outcome and a specification string that travel together.
 */
package unnamed;

class SpecificationResult {
    boolean result;
    String specification;

    public SpecificationResult(boolean result, String specification) {
        this.result = result;
        this.specification = specification;
    }
    public boolean isResult() {
        return result;
    }
    public void setResult(boolean result) {
        this.result = result;
    }
    public String getSpecification() {
        return specification;
    }
    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
